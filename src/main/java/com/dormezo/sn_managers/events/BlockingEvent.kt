package com.dormezo.sn_managers.events

import androidx.annotation.WorkerThread
import unnamed.EventBase
import unnamed.EventBus
import java.util.concurrent.CountDownLatch

/**
 * An event whose sender waits until a listener has handled it and called [release]. Listeners run
 * on the main thread, so the sender must be on a worker thread.
 */
abstract class BlockingEvent : EventBase() {
    private val latch = CountDownLatch(1)

    fun release() {
        latch.countDown()
    }

    /**
     * Dispatches the event and blocks until it is released. With no listener registered nothing
     * would release it, so it returns at once.
     */
    @WorkerThread
    protected fun dispatchAndBlock() {
        if (dispatch() == EventBus.DispatchResult.NO_LISTENERS) {
            return
        }
        latch.await()
    }
}
