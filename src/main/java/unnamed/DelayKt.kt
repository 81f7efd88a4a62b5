/*
 * Suspending delays that schedule resumption on the Delay from the coroutine context's
 * interceptor, or on DefaultDelay otherwise.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the coroutine is cancelled; never resumes normally.
public suspend fun yieldNow(): Nothing = suspendCancellableCoroutine { }

public suspend fun delay(timeMillis: Long) {
    // Zero or negative delays return at once without suspending.
    if (timeMillis <= 0) return
    return suspendCancellableCoroutine sc@ { cont ->
        if (timeMillis < Long.MAX_VALUE) {
            // Long.MAX_VALUE is never scheduled, so the coroutine stays suspended until it is
            // cancelled.
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

public suspend fun delay(duration: Duration): Unit = delay(duration.toDelayMillis())

internal val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

// Rounds positive durations up to whole milliseconds.
internal fun Duration.toDelayMillis(): Long = when (isPositive()) {
    // Adding 999,999 ns rounds up, so 1.5 ms becomes 2 ms.
    true -> plus(999_999L.toDuration(DurationUnit.NANOSECONDS)).inWholeMilliseconds
    false -> 0L
}
