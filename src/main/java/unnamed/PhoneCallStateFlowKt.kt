package unnamed

import java.util.concurrent.TimeUnit

import me.sync.common.debug.Debug
import me.sync.notifications.data.SbnPerson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration

private fun getPersonOrNull(): SbnPerson? = null

public fun CallStateMonitor.phoneCallStateFlow(
    personProvider: () -> SbnPerson? = ::getPersonOrNull,
): Flow<CallState> = callbackFlow<CallState> {
    val simStateListener = PhoneStateCallback(this)
    startListening(simStateListener, personProvider)
    awaitClose { stopListening() }
}.onEach {
    Debug.logDebug("PhoneCallStateListener", "next: $it")
}

public fun <T> Flow<T>.observeState(action: suspend (T) -> Unit): Flow<T> = onEach(action)

/**
 * Only moves upstream work to the io dispatcher; no debouncing happens.
 */
public fun <T> Flow<T>.debounceState(): Flow<T> = flowOn(Dispatchers.IO)

/**
 * Only moves upstream work to the main dispatcher.
 */
public fun <T> Flow<T>.distinctState(): Flow<T> = flowOn(Dispatchers.Main)

public fun <T> Flow<T>.throttleFirstState(windowDuration: Long, unit: TimeUnit): Flow<T> {
    require(windowDuration > 0) { "period should be positive" }
    // The window is converted to milliseconds, so 500 microseconds becomes 0.
    return throttle(unit.toMillis(windowDuration), TrimPosition.LEADING)
}

/**
 * Each chain the notification engine builds has one collector, so the flow is handed on as it is.
 */
public fun <T> Flow<T>.shallowShare(): Flow<T> = this

/**
 * Gathers values into lists of at most [maxSize]; a list is sent when full, or [timeout] after its
 * first value, and what is left when the source ends is sent last.
 */
public fun <T> Flow<T>.batchedWithTimeout(maxSize: Int, timeout: Duration): Flow<List<T>> = channelFlow {
    val lock = Mutex()
    val batch = ArrayList<T>()
    var timer: Job? = null

    suspend fun flush() {
        if (batch.isNotEmpty()) {
            send(batch.toList())
            batch.clear()
        }
    }

    collect { value ->
        lock.withLock {
            batch += value
            if (batch.size >= maxSize) {
                timer?.cancel()
                timer = null
                flush()
            } else if (timer == null) {
                timer = launch {
                    delay(timeout)
                    lock.withLock {
                        timer = null
                        flush()
                    }
                }
            }
        }
    }
    lock.withLock {
        timer?.cancel()
        flush()
    }
}
