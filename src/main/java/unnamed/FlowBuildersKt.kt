package unnamed

/**
 * Wraps the suspending [block] into a [Flow2].
 */
fun <T :Any?>flow(block: suspend () -> T): Flow2<T> =
    SuspendingFlowImpl(block)
