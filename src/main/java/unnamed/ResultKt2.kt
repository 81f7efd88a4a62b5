/*
 * An event is terminal when it is empty or chains, at any depth, to an empty event.
 */
package unnamed

internal fun SessionEvent.isTerminal(): Boolean {
    return when (this) {
        is SessionEvent.EmptyEvent -> true
        is SessionEvent.ChainedEvent -> this.nextEvent.isTerminal()
        else -> false
    }
}
