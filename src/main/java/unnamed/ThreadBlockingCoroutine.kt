/*
 * joinBlocking keeps the waiting thread in a loop that drains the optional event loop and parks
 * for the delay it returns. afterCompletion unparks that thread, and the final state is then
 * unwrapped into a value or a rethrown failure.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that blocks [blockedThread] until it completes, processing [eventLoop] events meanwhile.
 */
class ThreadBlockingCoroutine<T>(
    parentContext: CoroutineContext,
    val blockedThread: Thread,
    val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, initParentJob = true, true) {
    override val isScopedCoroutine: Boolean get() = true

    /**
     * When completion happens on the blocked thread itself, no unpark is needed, because that
     * thread sees isCompleted on its next loop check.
     */
    override fun afterCompletion(state: Any?) {
        // wake up blocked thread
        if (Thread.currentThread() != blockedThread) {
            threadParkingHook()
            LockSupport.unpark(blockedThread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        threadParkingHook()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    val parkNanos = eventLoop?.processNextEvent() ?:
                                    Long.MAX_VALUE // no event loop: park until unparked
                    if (!isCompleted) {
                        threadParkingHook()
                        LockSupport.parkNanos(this, parkNanos)
                    } else {
                        break
                    }
                    // An interrupt cancels the coroutine instead of leaving the loop, and the loop
                    // ends only once the cancellation has completed it.
                    if (Thread.interrupted()) {
                        cancelWith(InterruptedException())
                    }
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            threadParkingHook()
        }
        // now return result
        val state = unboxState(stateValue())
        val failure = state as? FailureResult
        if (failure == null) {
            return state as T
        } else throw failure.cause
    }
}
