/*
 * Receives the platform's in-call callbacks and forwards the call, endpoint, audio, mute, ringer
 * and foreground events to the injected listener, in each case after the base class has handled
 * them. Bind and rebind hand this service to the call notifier, and unbind clears its
 * notifications. onCreate sets up the notifier before the listener receives the service. onDestroy
 * only logs and informs the listener.
 */
package com.bralero.call.master.dial.contacts.service

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import androidx.annotation.RequiresApi
import javax.inject.Inject
import unnamed.CallAudioStateListener
import unnamed.CallNotifier
import unnamed.Logger6

@RequiresApi(Build.VERSION_CODES.M)
class AppInCallService : Hilt_AppInCallService() {

    @Inject
    @Volatile
     lateinit var logger: Logger6

    @Inject
    @Volatile
     lateinit var delegate: CallAudioStateListener

    @Inject
    @Volatile
     lateinit var notificationsManager:CallNotifier


    /**
     * The platform calls this only on versions that have CallEndpoint (API 34 and up); older
     * devices report audio routing only through onCallAudioStateChanged.
     */
    override fun onAvailableCallEndpointsChanged(availableEndpoints: MutableList<CallEndpoint>) {
        super.onAvailableCallEndpointsChanged(availableEndpoints)
        delegate.onAvailableCallEndpointsChanged(availableEndpoints)
    }

    /**
     * The notifier receives the service before the binder is returned, so it has the service from
     * the first bind on.
     */
    override fun onBind(intent: Intent?): IBinder? {
        notificationsManager.setService(this)
        return super.onBind(intent)
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        super.onBringToForeground(showDialpad)
        delegate.onBringToForeground(showDialpad)
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        delegate.onCallAdded(call)
    }


    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingPermission")
    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        super.onCallAudioStateChanged(audioState)
        delegate.onCallAudioStateChanged(audioState)
    }

    override fun onCallEndpointChanged(callEndpoint: CallEndpoint) {
        super.onCallEndpointChanged(callEndpoint)
        // Along with the new endpoint, the listener gets the audio state the base class holds at
        // this moment.
        delegate.onCallEndpointChanged(callAudioState, callEndpoint)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        delegate.onCallRemoved(call)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
        delegate.onCanAddCallChanged(canAddCall)
    }

    /**
     * init runs before the listener's onCreate, so the notifier is set up before the listener
     * starts any work with the service.
     */
    override fun onCreate() {
        super.onCreate()
        logger.logDebug("AppInCallService","AppInCallService::onCreate")
        notificationsManager.init()
        delegate.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.logDebug("AppInCallService","AppInCallService::onDestroy")
        delegate.onDestroy(this)
    }

    override fun onMuteStateChanged(isMuted: Boolean) {
        super.onMuteStateChanged(isMuted)
        delegate.onMuteStateChanged(isMuted)
    }

    /**
     * Like onBind, rebinding gives the notifier this service again before the base class runs.
     */
    override fun onRebind(intent: Intent?) {
        notificationsManager.setService(this)
        super.onRebind(intent)
    }

    override fun onSilenceRinger() {
        super.onSilenceRinger()
        delegate.onSilenceRinger()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Notifications are cleared before the base class handles the unbind.
        notificationsManager.clearNotifications()
        return super.onUnbind(intent)
    }
}
