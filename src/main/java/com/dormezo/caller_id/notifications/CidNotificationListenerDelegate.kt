package com.dormezo.caller_id.notifications

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.dormezo.caller_id.notifications.di.CidDeps
import com.dormezo.caller_id.notifications.voip.VoipEventTracker
import javax.inject.Inject
import me.sync.notifications.CidNotificationListenerService
import me.sync.notifications.data.CallContext
import unnamed.CallListener
import unnamed.CompetitorNotificationListener
import unnamed.NotificationCallListener2
import unnamed.NotificationCallStateDelegate
import unnamed.ReadableContacts
import unnamed.VoipCallListener

/**
 * Runs the notification caller-ID pipeline (CidDeps.notificationDelegate) inside
 * SystemNotificationsService, wired as CidNotificationListenerService wires it: calls go to the
 * call-state delegate while the phone permission is granted, else to the notification call-state
 * delegate; VoIP calls go to the VoIP call state and are tracked; competitors' caller data goes to
 * the competitor handler.
 */
class CidNotificationListenerDelegate @Inject constructor(
    private val deps: CidDeps,
) : ICidNotificationListenerDelegate {

    private val delegate get() = deps.notificationDelegate

    override var onNotificationCallListener: NotificationCallListener2?
        get() = delegate.onNotificationCallListener
        set(value) { delegate.onNotificationCallListener = value }

    override var onCompetitorNotificationListener: CompetitorNotificationListener?
        get() = delegate.onCompetitorNotificationListener
        set(value) { delegate.onCompetitorNotificationListener = value }

    override var onVoipNotificationCallListener: VoipCallListener?
        get() = delegate.onVoipNotificationCallListener
        set(value) { delegate.onVoipNotificationCallListener = value }

    /** Picked again on every event, as in CidNotificationListenerService. */
    private fun getCallStateHandler(): CallListener =
        if (deps.checkPermissionUseCase.isAllowed()) deps.callStateDelegate
        else deps.notificationCallStateDelegate

    private val callListener = object : NotificationCallListener2 {
        override val handleCallFinished: Boolean
            get() = getCallStateHandler() is NotificationCallStateDelegate

        override fun onNotificationCall(call: CallContext, isOutgoingCall: Boolean): Boolean {
            if (CidNotificationListenerService.isUssdCode(call.phoneNumber)) return true
            getCallStateHandler().onCallStarted(call, isOutgoingCall)
            return true
        }

        override fun onNotificationCallUpdated(call: CallContext, isOutgoingCall: Boolean): Boolean {
            if (CidNotificationListenerService.isUssdCode(call.phoneNumber)) return true
            getCallStateHandler().onCallUpdated(call, isOutgoingCall)
            return true
        }

        override fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean): Boolean {
            getCallStateHandler().onCallFinished(call, isOutgoingCall, showAfterCall)
            return true
        }
    }

    private val voipCallListener = CidVoipCallListener(deps.voipNotificationCallState, deps.voipEventTracker)

    override fun init() = Unit

    override fun onCreate() {
        delegate.onCreate()
        deps.callStateDelegate.onCreate()
        delegate.onNotificationCallListener = callListener
        delegate.onVoipNotificationCallListener = voipCallListener
        delegate.onCompetitorNotificationListener = deps.competitorCallerDataHandler
    }

    override fun onDestroy() {
        delegate.onDestroy()
        deps.callStateDelegate.onDestroy()
        deps.notificationCallStateDelegate.clear()
        delegate.onNotificationCallListener = null
        delegate.onVoipNotificationCallListener = null
        delegate.onCompetitorNotificationListener = null
    }

    override fun isConnected(): Boolean = delegate.isConnected()

    override fun hasActiveCallNotification(): Boolean = delegate.hasActiveCallNotification()

    override fun isConnectedAndHasNoActiveCallNotification(): Boolean =
        delegate.isConnectedAndHasNoActiveCallNotification()

    override fun onNotificationPosted(sbn: StatusBarNotification) = delegate.onNotificationPosted(sbn)

    override fun onNotificationRemoved(sbn: StatusBarNotification) = delegate.onNotificationRemoved(sbn)

    override fun onListenerConnected(service: NotificationListenerService) = delegate.onListenerConnected(service)

    override fun onListenerDisconnected() = delegate.onListenerDisconnected()

    override fun shutdown() = delegate.shutdown()
}

/** VoIP calls go to the VoIP call state and are tracked; CidNotificationListenerService hands its VoIP calls here too. */
class CidVoipCallListener @Inject constructor(
    private val voipNotificationCallState: ReadableContacts,
    private val voipEventTracker: VoipEventTracker,
) : VoipCallListener {
    override fun onVoipCallStarted(call: CallContext, isOutgoingCall: Boolean): Boolean {
        call.pkg?.let { voipEventTracker.trackVoipCallStarted(it, isOutgoingCall) }
        voipNotificationCallState.onCallStarted(call, isOutgoingCall)
        return true
    }

    override fun onVoipCallUpdated(call: CallContext, isOutgoingCall: Boolean): Boolean {
        voipNotificationCallState.onCallUpdated(call, isOutgoingCall)
        return true
    }

    override fun onVoipCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean): Boolean {
        call.pkg?.let { voipEventTracker.trackVoipCallEnded(it) }
        voipNotificationCallState.onCallFinished(call, isOutgoingCall, showAfterCall)
        return true
    }
}
