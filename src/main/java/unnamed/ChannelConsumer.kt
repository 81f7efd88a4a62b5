/*
 * Cancels a consumed channel, passing a null cause through and wrapping any non-cancellation
 * failure as the cause.
 */
package unnamed

import java.util.concurrent.CancellationException

@PublishedApi
internal fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) {
    cancel(cause?.let {
        it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it)
    })
}
