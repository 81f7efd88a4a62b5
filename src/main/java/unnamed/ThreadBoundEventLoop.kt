package unnamed

/**
 * Event loop that runs on the given [thread].
 */
class ThreadBoundEventLoop(override val thread: Thread) : CoroutineEventLoop()
