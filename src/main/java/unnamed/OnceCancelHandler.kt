/*
 * Job handler, run while cancelling, that calls its callback at most once. A compare-and-set on a
 * volatile int lets only the first of any repeated or concurrent invoke calls through.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class OnceCancelHandler(val handler: (Throwable?) -> Unit) : JobNode() {
    // Accessed by name through handlerInvoked
    @Volatile
    private var `_invoked$volatile` = 0

    override val onCancelling: Boolean get() = true

    override fun invoke(cause: Throwable?) {
        // The flag stays at 1 even if handler throws, so a failed handler is never run again.
        if (handlerInvoked.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    companion object {
        private val handlerInvoked = AtomicIntegerFieldUpdater.newUpdater(
            OnceCancelHandler::class.java,
            "_invoked\$volatile"
        )
    }
}
