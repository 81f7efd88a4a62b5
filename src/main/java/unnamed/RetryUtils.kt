/*
 * Reports ignored duplicate billing callbacks to the logger and Crashlytics, and retries a
 * suspending block, multiplying the delay by factor after each failure and capping it at maxDelay.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal fun describeDuplicate(source: String, result: BillingResult): String =
    "Ignored duplicate $source callback: responseCode=${result.responseCode}, debugMessage=${result.debugMessage}"

internal fun logDuplicateCallback(source: String, result: BillingResult) {
    Logger.log { describeDuplicate(source, result) }
    CrashlyticsHelper.log("Billing: ignored duplicate $source callback (responseCode=${result.responseCode})")
}

/**
 * Runs [block], retrying failed attempts with an exponentially growing delay;
 * cancellation is never retried and the last attempt's failure is passed on.
 */
internal suspend fun <T> retryWithBackoff(
    times: Int = 5,
    initialDelay: Long = 1_000,
    maxDelay: Long = 16_000,
    factor: Double = 2.0,
    shouldRetry: (Exception) -> Boolean = { true },
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // Only the first times - 1 attempts are guarded. With the defaults, failures wait 1000, 2000,
    // 4000 and 8000 ms, and then the fifth call runs unguarded so its exception reaches the
    // caller. When times is 1 or less, only that final call runs.
    repeat(times - 1) {
        try {
            return block()
        } catch (expected: CancellationException) {
            throw expected
        } catch (error: Exception) {
            if (!shouldRetry(error)) throw error

            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
    }

    return block()
}
