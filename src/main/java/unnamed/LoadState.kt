package unnamed

/**
 * Load state of an AdInstance. Loading is intermediate; failed, shown and clicked are terminal.
 */
interface LoadState

interface IntermediateState : LoadState

interface TerminalState : LoadState

interface ErrorState : TerminalState

object Idle : LoadState {
    override fun toString(): String = "IDLE"
}

object LoadingState : IntermediateState {
    override fun toString(): String = "LOADING"
}

object Failed : ErrorState {
    override fun toString(): String = "FAILED"
}

object Shown : TerminalState {
    override fun toString(): String = "SHOWN"
}

object Clicked : TerminalState {
    override fun toString(): String = "CLICKED"
}
