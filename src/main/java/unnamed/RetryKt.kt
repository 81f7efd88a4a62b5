package unnamed

import android.content.Context
import kotlinx.coroutines.delay

@Suppress("UNUSED_PARAMETER")
private fun alwaysRetry(err: Throwable) = true

/**
 * Retries the given function
 * up to `retry - 1` times on error with delay between retries that grows exponentially from initialDelay by rate of factor.
 * The given condition should determine whether the thrown error is retryable.
 */
suspend fun <T> retry(
    retry: Int = 3,
    initialDelay: Long = 100,
    factor: Float = 2.0f,
    condition: (err: Throwable) -> Boolean = ::alwaysRetry,
    block: suspend () -> T,
): T {
    var currDelay = initialDelay

    // With retry=3 the block runs at most three times: two caught attempts, then one final
    // uncaught call. With retry at 1 or less it runs once.
    repeat(retry - 1) {
        try {
            return block()
        } catch (err: Throwable) {
            if (!condition(err)) {
                throw err
            }
            delay(currDelay)
            // With the defaults the waits are 100 ms, then 200 ms.
            currDelay = (currDelay * factor).toLong()
        }
    }

    // no-need to do try-catch here, this is the last retry
    return block()
}

/**
 * Retries only while the device reports connectivity and the error counts as a network error.
 */
fun isRetryableNetworkError(context: Context, err: Throwable) = context.isNetworkAvailable
        && NetworkErrorChecker.isNetworkError(err)

suspend fun <T> retryOnNetwork(
    context: Context,
    retry: Int = 3,
    block: suspend () -> T,
) = retry(retry, condition = { isRetryableNetworkError(context, it) }, block = block)
