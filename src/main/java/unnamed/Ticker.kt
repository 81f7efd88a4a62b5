package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Get a Flow which is a ticker in given time units
 * @param delayMillis Delay in millis before the first event
 * @param periodMillis Delay in millis between following events
 * @return Flow which is ticking each given time period
 */
fun ticker(delayMillis: Long, periodMillis: Long): Flow<Long> {
    // Zero is allowed for both values. Negatives throw here, when ticker is called, not later when
    // the flow is collected.
    if (delayMillis < 0) {
        throw IllegalArgumentException("Expected non-negative delay, but has $delayMillis ms")
    }

    if (periodMillis < 0) {
        throw IllegalArgumentException("Expected non-negative periodMillis, but has $periodMillis ms")
    }

    return flow {
        delay(delayMillis)
        var counter = 0L

        // This loop never ends on its own, so the collector must cancel it. The delay starts after
        // emit returns, so each gap is periodMillis plus the collector's handling time.
        while (true) {
            emit(counter++)
            delay(periodMillis)
        }
    }
}
