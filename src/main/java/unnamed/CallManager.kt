package unnamed

import android.telecom.Call
import android.telecom.PhoneAccountHandle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The dialer's call state, fed by the in-call service and read by the call screen; commands from
 * the screen act on the Telecom calls it tracks. Calls are identified by their address.
 */
interface CallManager {

    val callStateFlow: StateFlow<ChatItem>
    val canAddCallFlow: StateFlow<Boolean>
    val isMutedFlow: StateFlow<Boolean>
    val audioEndpointFlow: StateFlow<AudioRouteEndpoint>
    val availableEndpointsFlow: StateFlow<List<AudioRouteEndpoint>>

    /**
     * Messaging apps per phone number (digits only), for the quick-message actions.
     */
    val messagesByNumberFlow: Flow<Map<String, List<AppInfo>>>

    fun onCallSessionStart()
    fun onCallSessionEnd()
    fun onCallAdded(call: Call)
    fun onCallRemoved(call: Call)
    fun onBringToForeground(showDialPad: Boolean)
    fun onCanAddCallChanged(canAddCall: Boolean)
    fun onMuteStateChanged(isMuted: Boolean)
    fun onSilenceRinger()
    fun onAudioRouteChanged(callEndpoint: AudioRouteEndpoint, availableEndpoints: List<AudioRouteEndpoint>)
    fun onAvailableCallEndpointsChanged(availableEndpoints: List<AudioRouteEndpoint>)
    fun onCallEndpointChanged(callEndpoint: AudioRouteEndpoint)
    fun onPhoneAccountSelectedResult(phoneAccountHandle: PhoneAccountHandle?, phoneNumber: String)

    fun onAnswerCall(callId: String)

    /**
     * A non-blank message rejects with that text as SMS reply; otherwise the call is rejected with
     * the reason.
     */
    fun onRejectCall(callId: String, message: String = "", reason: Int = Call.REJECT_REASON_DECLINED)
    fun onEndCall(callId: String)
    fun onCallToggleHoldClick(callId: String)
    fun onSplitCall(callId: String)
    fun onMergeCallsClick()
    fun changeAudioRoute(endpoint: AudioRouteEndpoint)
    fun toggleMute()
    fun playDtmfTone(tone: Char)
    fun restartProximityObservation()

    /**
     * One call slot of the screen, with the Telecom call and its state constant.
     */
    sealed class CallState {
        data object None : CallState()
        data class Dialing(val call: Call, val state: Int) : CallState()
        data class Ringing(val call: Call, val state: Int) : CallState()
        data class Active(val call: Call, val state: Int) : CallState()
        data class OnHold(val call: Call, val state: Int) : CallState()
        data class Ended(val call: Call, val state: Int) : CallState()
    }

    /**
     * What the call screen shows: the main call, the second call (held, waiting or the
     * conference), each call's duration by address, and whether the dial pad is open.
     */
    data class ChatItem(
        val call: CallState,
        val conferenceCall: CallState,
        val callDurations: Map<String, CallDuration>,
        val showDialPad: Boolean,
    ) {
        companion object {
            fun initial(): ChatItem = ChatItem(CallState.None, CallState.None, emptyMap(), false)
        }
    }
}
