/*
 * Describes a delegate that receives an in-call service's events: service lifecycle, calls joining
 * and leaving, and audio routing and mute changes. Most members restate the inherited listener's
 * callbacks, and onStartService is the one this interface adds, taking a context and an intent.
 */
package com.dormezo.caller_id.loader

import android.app.Service
import android.content.Context
import android.content.Intent
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import unnamed.CallAudioStateListener

interface IAppDialerInCallServiceDelegate : CallAudioStateListener {
    override fun onAvailableCallEndpointsChanged(availableEndpoints: List<CallEndpoint>)

    override fun onBringToForeground(showDialpad: Boolean)

    override fun onCallAdded(call: Call)

    override fun onCallAudioStateChanged(audioState: CallAudioState?)

    override fun onCallEndpointChanged(audioState: CallAudioState?, callEndpoint: CallEndpoint)

    override fun onCallRemoved(call: Call)

    override fun onCanAddCallChanged(canAddCall: Boolean)

    override fun onCreate(service: Service?)

    override fun onDestroy(service: Service?)

    override fun onMuteStateChanged(isMuted: Boolean)

    override fun onSilenceRinger()

    fun onStartService(context: Context, intent: Intent)
}
