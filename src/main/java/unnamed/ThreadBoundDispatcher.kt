/*
 * Event loop tied to one thread. Delayed resumes go to DefaultExecutor unless overridden, and
 * unparkThread wakes the loop thread from other threads, calling beforeUnpark first.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadBoundDispatcher : EventLoop() {

    abstract val thread: Thread

    open fun scheduleResume(now: Long, delayedTask: EventLoopBase.DelayedTask) {
        DefaultExecutor.schedule(now, delayedTask)
    }

    // Wakes the loop's thread unless called from that thread itself.
    fun unparkThread() {
        val loopThread = thread
        val currentThread = Thread.currentThread()
        val shouldUnpark = currentThread != loopThread
        if (shouldUnpark) {
            beforeUnpark()
            LockSupport.unpark(loopThread)
        }
    }
}
