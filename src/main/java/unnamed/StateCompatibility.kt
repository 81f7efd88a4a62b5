/*
 * Compatible only for these receiver and argument pairs: loaded with terminal, loaded with
 * intermediate, or intermediate with terminal.
 */
package unnamed

fun LoadState.areCompatible(otherState: LoadState): Boolean {
    return (this is LoadedState && otherState is TerminalState)
            || (this is LoadedState && otherState is IntermediateState)
            || (this is IntermediateState && otherState is TerminalState)
}
