package unnamed

import kotlin.coroutines.Continuation

/**
 * Attempts to map the provided [exception] together with its cause.
 * If the call fails, the original exception is returned.
 */
fun mapException(exception: Throwable, continuation: Continuation<*>): Throwable {
    // If recoverWithCause throws, the original exception is returned unchanged.
    return try {
        recoverWithCause(exception, exception.cause)
    } catch (e: Throwable) {
        exception
    }
}
