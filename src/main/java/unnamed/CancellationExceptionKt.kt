/*
 * Builds a CancellationException with the message, then attaches the cause separately.
 */
package unnamed

import java.util.concurrent.CancellationException

fun cancellationException(
    message: String?,
    cause: Throwable?,
): CancellationException {
    val e = CancellationException(message)
    e.initCause(cause)
    return e
}
