/*
 * Cancellation exception for scoped flows that skips stack trace capture, so creating one walks no
 * stack and leaves stackTrace empty.
 */
package unnamed

import java.util.concurrent.CancellationException

@PublishedApi
internal class ScopedFlowCancellationException : CancellationException("Child of the scoped flow was cancelled") {
    override fun fillInStackTrace(): Throwable {
        // Skip capturing the stack trace
        stackTrace = emptyArray()
        return this
    }
}
