package unnamed

import java.util.concurrent.CountDownLatch

/**
 * A one-shot gate: a worker thread waits in [await] (e.g. for a login screen's result) until
 * another thread calls [release]; once released it stays open.
 */
class LoginWaiter {
    private val latch = CountDownLatch(1)

    fun await() {
        latch.await()
    }

    fun release() {
        latch.countDown()
    }

    /** Runs the block, then releases the waiting thread (also when the block throws). */
    fun releaseAfter(block: () -> Unit) {
        try {
            block()
        } finally {
            release()
        }
    }
}
