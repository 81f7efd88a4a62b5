/*
 * Peels cancellation wrappers off a throwable to reach the underlying cause.
 */
package unnamed

import java.util.concurrent.CancellationException

val Throwable.unwrapCancellation: Throwable
    get() {
        var cause: Throwable? = this
        while (cause is CancellationException) {
            // A self-referencing cause would loop forever, so the original is returned.
            if (cause == cause.cause) return this
            cause = cause.cause
        }
        return cause ?: this
    }
