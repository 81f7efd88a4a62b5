/*
 * Pairs a Throwable with a handled flag stored as a volatile 0 or 1, which an atomic field updater
 * moves to handled at most once across threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class HandledThrowable(@JvmField val cause: Throwable, handled: Boolean = false) {
    // Looked up by name through handledUpdater
    @Volatile
    private var `_handled$volatile` = if (handled) 1 else 0

    val isHandled: Boolean get() = handledUpdater[this] == 1

    /**
     * Returns true only for the call that changes 0 to 1; later calls, and instances created
     * handled, get false.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${ClassNames.simpleNameOf(this)}[$cause]"

    companion object {
        /**
         * The name string must match the volatile field's JVM name exactly, or creating the
         * updater throws.
         */
        val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(
            HandledThrowable::class.java, "_handled\$volatile"
        )
    }
}
