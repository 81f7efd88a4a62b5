/*
 * Callbacks for in-call changes: audio state, available and active endpoints, mute, whether
 * another call can be added, and silencing the ringer.
 */
package unnamed

import android.telecom.CallAudioState
import android.telecom.CallEndpoint

interface CallAudioStateListener : InCallEventListener {
    fun onCallAudioStateChanged(audioState: CallAudioState?)

    fun onAvailableCallEndpointsChanged(
        availableEndpoints: List<CallEndpoint>,
    )

    fun onMuteStateChanged(isMuted: Boolean)
    fun onCanAddCallChanged(canAddCall: Boolean)
    fun onCallEndpointChanged(audioState: CallAudioState?, callEndpoint: CallEndpoint)
    fun onSilenceRinger()
}
