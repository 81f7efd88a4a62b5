/*
 * Turns SIM state-change broadcasts into a flow of SimState values. observeSimState listens for
 * the SIM_STATE_CHANGED intent through BroadcastFlow and logs the raw intent when debug is on. It
 * then chains two private flows: IntentExtrasFlow reads the "ss" string extra into an Optional,
 * and SimStateMappingFlow converts that string to an enum constant. Each broadcast produces one
 * SimState, which is logged again without a debug check.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import me.sync.common.debug.Debug
import me.sync.common.flow.BroadcastFlow
import com.dormezo.utils.logInfo

object SimStateObserver {

    enum class SimState {
        ABSENT, NETWORK_LOCKED, PIN_REQUIRED, PUK_REQUIRED, READY, LOADED, UNKNOWN;

        companion object {
            /**
             * Matching is exact and case-sensitive, so "ready" gives UNKNOWN rather than READY;
             * only a null input returns null.
             */
            fun fromValue(state: String?): SimState? {
                return when (state) {
                    "ABSENT" -> ABSENT
                    "PIN_REQUIRED" -> PIN_REQUIRED
                    "PUK_REQUIRED" -> PUK_REQUIRED
                    "NETWORK_LOCKED" -> NETWORK_LOCKED
                    "READY" -> READY
                    "LOADED" -> LOADED
                    null -> null
                    else -> UNKNOWN
                }
            }
        }
    }

    fun observeSimState(context: Context): Flow<SimState> {
        val filter = IntentFilter("android.intent.action.SIM_STATE_CHANGED")
        return BroadcastFlow.create(context = context, intentFilter = filter)
            .onEach { result ->
                if(Debug.isDebug()) {
                    // Runs only when Debug.isDebug() is true, so the intent's logInfo is not built
                    // otherwise.
                    Debug.Logger.logVerbose("SIM", "SimStateObserver STATE : ${result.getIntent()?.logInfo}")
                }
            }
            .let { IntentExtrasFlow(it) }
            .let { SimStateMappingFlow(it) }
            .onEach { simState ->
                Debug.Logger.logVerbose("SIM", "SimStateObserver STATE : $simState")
            }
    }

    private class IntentExtrasFlow(
        private val source: Flow<BroadcastResult>
    ) : Flow<Optional<String>> {

        override suspend fun collect(
            collector: FlowCollector<Optional<String>>
        ) {
            source.collect { result ->
                // "ss" is the extra that carries the SIM state
                val value = result.getIntent()?.extras?.getString("ss")
                collector.emit(Optional.of(value))
            }
        }
    }

    private class SimStateMappingFlow<T : String>(
        private val source: Flow<Optional<T>>
    ) : Flow<SimState> {

        override suspend fun collect(
            collector: FlowCollector<SimState>
        ) {
            source.collect { optional ->
                val raw = optional.value
                // A null extra makes fromValue return null, so it is emitted as UNKNOWN rather
                // than dropped.
                val state = SimState.fromValue(raw) ?: SimState.UNKNOWN
                collector.emit(state)
            }
        }
    }
}
