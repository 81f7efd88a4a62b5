package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/** Carries a null item of the source through the channel. */
private val internalNullValue = Any()

/** Marks the end of the source. */
private val doneValue = Any()

/**
 * Throttles the source flow: a value opens a throttling window of [timeMillis] milliseconds, and
 * [throttleConfiguration] decides whether the leading and/or trailing value of each window is emitted.
 */
public fun <T> Flow<T>.throttle(
        timeMillis: Long,
        throttleConfiguration: TrimPosition
): Flow<T> = throttleBy(throttleConfiguration) { timeMillis.toDuration(DurationUnit.MILLISECONDS) }

/**
 * Throttles the source flow: a value opens a throttling window whose length is returned by [selector],
 * and [mode] decides whether the leading and/or trailing value of each window is emitted.
 */
public fun <T> Flow<T>.throttleBy(
        mode: TrimPosition,
        selector: (T) -> Duration
): Flow<T> = flow {
    val emitLeadingValue = mode == TrimPosition.LEADING || mode == TrimPosition.LEADING_AND_TRAILING
    val emitTrailingValue = mode == TrimPosition.TRAILING || mode == TrimPosition.LEADING_AND_TRAILING
    coroutineScope {
        // Null items are boxed so they can travel through the channel.
        val boxChannel = produce<Any?> {
            this@throttleBy.collect {
                send(it ?: internalNullValue)
            }
        }

        // Pending boxed value: null when nothing is pending, doneValue once the source has ended
        // and the loop must stop.
        var latestBox: Any? = null
        var latestProcessingJob: Job? = null

        suspend fun FlowCollector<T>.emitLatest() {
            val latestBoxValue = latestBox ?: return
            // The loop exits once doneValue is set, so reaching it here would emit the sentinel.
            check(latestBoxValue !== doneValue)
            latestBox = null
            @Suppress("UNCHECKED_CAST")
            emit((if (latestBoxValue === internalNullValue) null else latestBoxValue) as T)
        }

        while (latestBox !== doneValue) {
            select<Unit> {
                // The window's delay finished, so the window closes and, in trailing mode, the
                // last value it received is emitted.
                latestProcessingJob?.onJoin {
                    latestProcessingJob = null
                    if (emitTrailingValue) {
                        emitLatest()
                    }
                }

                boxChannel.onReceiveCatching {
                    it.onSuccess {
                        latestBox = it
                        // Values arriving while a window is open only replace latestBox, so only
                        // the last one per window survives.
                        if (latestProcessingJob == null) {
                            if (emitLeadingValue) {
                                emitLatest()
                            }

                            @Suppress("UNCHECKED_CAST")
                            val timeInMillis = selector((if (it === internalNullValue) null else it) as T)

                            // A zero window closes at once; a leading emit already cleared
                            // latestBox, so nothing is emitted twice.
                            if (timeInMillis == Duration.ZERO) {
                                latestProcessingJob = null
                                if (emitTrailingValue) {
                                    emitLatest()
                                }
                            } else {
                                latestProcessingJob = launch {
                                    delay(timeInMillis)
                                }
                            }
                        }
                    }.onFailure { error ->
                        if (error != null) {
                            throw error
                        }
                        // The source completed: wait for the open window to end before emitting the pending value.
                        if (emitTrailingValue && latestBox != null && latestProcessingJob != null) {
                            // Cleared first so the cleanup after the loop does not cancel a window
                            // already awaited.
                            val job = latestProcessingJob!!
                            latestProcessingJob = null
                            job.join()
                            emitLatest()
                            latestBox = doneValue
                        } else {
                            latestBox = doneValue
                        }
                    }
                }
            }
        }

        // A window can still be open here, as in leading-only mode; cancelling it stops the scope
        // waiting out its delay.
        latestProcessingJob?.let { job ->
            latestProcessingJob = null
            job.cancelAndJoin()
        }
    }
}
