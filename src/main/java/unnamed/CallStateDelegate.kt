package unnamed

/**
 * A call-state handler that the phone-state watcher can reset while it is attached.
 */
interface CallStateDelegate {
    fun clear()
}
