package unnamed

/**
 * Directional: Loaded precedes Intermediate or Terminal, Intermediate precedes Terminal;
 * everything else false.
 */
fun ViewState.areCompatible(otherState: ViewState): Boolean {
    return (this is LoadedState && otherState is TerminalState)
            || (this is LoadedState && otherState is IntermediateState)
            || (this is IntermediateState && otherState is TerminalState)
}
