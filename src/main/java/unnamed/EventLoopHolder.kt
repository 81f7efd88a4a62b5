/*
 * Keeps one EventLoop per thread in a thread-local slot. eventLoop creates and stores one on first
 * access, eventLoopOrNull only reads, and the setters replace or clear the slot.
 */
package unnamed

object EventLoopHolder {
    private val threadLocalEventLoop: ThreadLocal<EventLoop?> =
        createThreadLocal(Symbol("ThreadLocalEventLoop"))

    val eventLoopOrNull: EventLoop?
        get() = threadLocalEventLoop.get()

    val eventLoop: EventLoop
        get() = threadLocalEventLoop.get() ?: EventLoopFactory.create().also {
            threadLocalEventLoop.set(it)
        }

    fun resetEventLoop() {
        threadLocalEventLoop.set(null)
    }

    fun setEventLoop(eventLoop: EventLoop) {
        threadLocalEventLoop.set(eventLoop)
    }
}
