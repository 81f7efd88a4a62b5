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
