/*
 * Keeps a process-wide record of call state in three StateFlows: raw telephony call info,
 * caller-ID states per package, and one merged caller-ID state derived from the package map.
 * setState and setGlobalState replace the package map and then recompute the merged state, while
 * addCallState replaces the call info that getCallStates publishes. A separately held
 * CallStateMonitor supplies the per-call states that tryEnd and hasActiveCalls inspect;
 * getLastCall creates it and reset clears it. Every mutator is synchronized, and release returns
 * all three flows to their starting values.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import me.sync.common.debug.Debug
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class CallStateManager3 @Inject constructor(
    private val context: Context,
    private val permissionChecker: PermissionChecker,
    private val simCardManager: SimCardManager
) : CallStateManager {

    @Volatile
    private var callStateHolder: CallStateMonitor? = null

    companion object {
        private const val TAG = "CallStateManager"
    }

    /**
     * Written as unnamed.CallState because the nested CallState below shadows that name inside
     * this class.
     */
    private val _callInfoState = MutableStateFlow<unnamed.CallState>(unnamed.CallState(TelephonyManager.CALL_STATE_IDLE, -1, null))

    sealed class CallState {
        object Idle : CallState()
        data class Active(val phone: String) : CallState()
    }

    private val _packageStates = MutableStateFlow<Map<String, CallState>>(emptyMap())
    private val _cidCallState = MutableStateFlow<CallState>(CallState.Idle)

    private val _callInfoFlow: StateFlow<unnamed.CallState> = _callInfoState.asStateFlow()

    /**
     * The result comes only from permissionChecker, not from any call state; tryEnd refuses when
     * it is false.
     */
    override fun isIdle(): Boolean = permissionChecker.isAllowed()

    @Synchronized
    override fun getLastCall(): CallStateMonitor {
        // Each call builds a fresh monitor and replaces the held one, so getPendingCall no longer
        // returns earlier monitors.
        val monitor = CallStateMonitor(context, simCardManager)
        callStateHolder = monitor
        return monitor
    }

    override fun getPendingCall(): CallStateMonitor? {
        return callStateHolder
    }

    @Synchronized
    override fun reset() {
        callStateHolder = null
    }

    @Synchronized
    override fun getState(pkg: String?): CallState = _packageStates.value[pkg ?: "default"] ?: CallState.Idle

    @Synchronized
    override fun setState(pkg: String?, state: CallState) {
        val key = pkg ?: "default"
        Debug.Logger.logDebug(TAG, "updateCidCallStateForPackage: $key -> $state")
        // Every write to these private flows happens under this object's lock, so each
        // compareAndSet loop finishes on its first pass.
        while (true) {
            val current = _packageStates.value
            val updated = current.toMutableMap().apply { put(key, state) }
            if (_packageStates.compareAndSet(current, updated)) break
        }
        // This runs after the map write so that the merged flow reflects the new entry.
        updateGlobalCidState()
    }

    @Synchronized
    override fun setGlobalState(state: CallState) {
        Debug.Logger.logDebug(TAG, "updateCidCallState: $state")
        setState("default", state)
    }

    @Synchronized
    override fun release() {
        // The monitor in callStateHolder is left as is; only reset clears it.
        while (true) {
            val current = _callInfoState.value
            if (_callInfoState.compareAndSet(current, unnamed.CallState(TelephonyManager.CALL_STATE_IDLE, -1, null))) break
        }
        while (true) {
            val current = _packageStates.value
            if (_packageStates.compareAndSet(current, emptyMap())) break
        }
        while (true) {
            val current = _cidCallState.value
            if (_cidCallState.compareAndSet(current, CallState.Idle)) break
        }
    }

    override fun getCallStates(): StateFlow<unnamed.CallState> = _callInfoFlow

    @Synchronized
    override fun hasActiveCalls(): Boolean = isAllIdle()

    @Synchronized
    override fun addCallState(callState: unnamed.CallState) {
        Debug.Logger.logTrace(TAG, "updateCallState: $callState")
        while (true) {
            val current = _callInfoState.value
            if (_callInfoState.compareAndSet(current, callState)) break
        }
    }

    @Synchronized
    override fun tryEnd(checkIdle: Boolean): Boolean {
        if (!isIdle()) return false

        // Example: with permission allowed, idle call info and checkIdle true, a monitor reporting
        // [IDLE, OFFHOOK] gives false, while no monitor or an empty list gives true. Any non-idle
        // call info gives false.
        if (_callInfoState.value.state == TelephonyManager.CALL_STATE_IDLE) {
            if (checkIdle) {
                val calls = getPendingCall()?.getCallStates() ?: emptyList()
                if (!calls.all { it.state == TelephonyManager.CALL_STATE_IDLE }) return false
                Debug.Logger.logTrace(TAG, "checkIsIdle: isAllIdle: skip :: $calls")
                return true
            }
            Debug.Logger.logTrace(TAG, "checkIsIdle: skip")
            return true
        }

        return false
    }

    private fun isAllIdle(): Boolean {
        return getPendingCall()?.getCallStates()?.all { it.state == TelephonyManager.CALL_STATE_IDLE } ?: true
    }

    // Publishes the first active package state, or idle when none is active
    private fun updateGlobalCidState() {
        // Values follow the insertion order of the LinkedHashMap from toMutableMap. If key a was
        // added before key b and both are Active, a's state is published.
        val activeState = _packageStates.value.values.firstOrNull { it is CallState.Active } ?: CallState.Idle
        while (true) {
            val current = _cidCallState.value
            if (_cidCallState.compareAndSet(current, activeState)) break
        }
    }
}
