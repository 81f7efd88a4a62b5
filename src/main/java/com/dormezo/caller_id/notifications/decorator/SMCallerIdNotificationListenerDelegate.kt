/*
 * Starts and stops a wrapped during-call service delegate on service-start requests and records
 * the call from the start intent in a shared state flow. onStartService runs the delegate only
 * when the app is not the default dialer, notification access and the system notifications service
 * are both enabled, and the phone permission check passes. It then records the state, registers a
 * call-state listener and a close-service listener, and hands the intent to the delegate. The
 * delegate is destroyed when it reports IDLE, asks to close, or onDestroy runs, with
 * delegateActive tracking whether it is running. Notification callbacks do nothing and the
 * connection queries always report false.
 */
package com.dormezo.caller_id.notifications.decorator

import android.content.Context
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.services.DuringCallServiceDelegate
import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.utils.Debug
import unnamed.CompetitorNotificationListener
import unnamed.DialerRoleHelper
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PermissionManager
import unnamed.NotificationCallListener2
import unnamed.PermissionChecker
import unnamed.SbnPersonRepository
import unnamed.VoipCallListener
import javax.inject.Inject

class SMCallerIdNotificationListenerDelegate @Inject constructor(
  private val context: Context,
  private val delegate: IceDuringCallServiceDelegate,
  private val sbnCache: SbnPersonRepository,
  private val checkPermissionUseCase: PermissionChecker
  ) :
    ISMCallerIdNotificationListenerDelegate, ISMCallStateTracker {

    /**
     * Listeners are not supported here: getters always return null and setters ignore the value.
     */
    override var onNotificationCallListener: NotificationCallListener2?
        get() = null
        set(value) {}
    override var onVoipNotificationCallListener: VoipCallListener?
        get() = null
        set(value) {}
    override var onCompetitorNotificationListener: CompetitorNotificationListener?
        get() = null
        set(value) {}
    override val callStateFlow:  MutableStateFlow<CallState?> = MutableStateFlow(null)

    /**
     * Set after delegate.onCreate and cleared on every path here that calls delegate.onDestroy, so
     * onDestroy only destroys a delegate not already torn down by a listener; those paths change
     * it under the instance lock.
     */
    private var delegateActive = false

    override fun clearTrackedState() {
        callStateFlow.value = null
    }

    /**
     * Constant answers; no notification is ever inspected, since the callbacks below are empty.
     */
    override fun hasActiveCallNotification() = false

    override fun isConnected() = false
    override fun isConnectedAndHasNoActiveCallNotification() = false

    override fun onCreate() {
        log("onCreate")
    }

    @Synchronized
    override fun onDestroy() {
        log("onDestroy")
        // shutdown only unregisters the listeners, so a running delegate is destroyed here. Neither
        // clears callStateFlow.
        shutdown()
        if (delegateActive) {
            delegateActive = false
            delegate.onDestroy(null)
        }
    }

    /**
     * Only unregisters the listeners; a running delegate keeps running and delegateActive is
     * unchanged.
     */
    override fun onListenerDisconnected() {
        log("onListenerDisconnected")
        shutdown()
    }

    override fun onListenerConnected(service: NotificationListenerService) {
        log("onListenerConnected: $service")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
    }

    override fun init() {
        log("init")
    }

    @Synchronized
    override fun onStartService(context: Context, intent: Intent) {
        // check do we need to launch ICE service
        if (DialerRoleHelper.isDefaultDialer(context)) {
            // When the app is the default dialer nothing is started and the tracked state is not
            // touched, as with each early return below.
            log("onStartService : startService isDefaultDialer - true: skip")
            return
        }

        // Both notification access and the enabled service are required; either missing skips the
        // start.
        if (!PermissionManager.isNotificationAccessGranted(context) || !SystemNotificationsService.isEnabled()) {
            log("onStartService :isNotificationAccessEnabled- false: skip")
            return
        }

        if (!isPhoneGranted()) {
            log("onStartService: Phone permission is not granted, skip")
            return
        }

        // Runs for every start request that passes the checks, whether or not delegateActive is
        // already true.
        delegate.onCreate(null)
        delegateActive = true

        // track call state from the start intent before the delegate handles it
        val phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER")
        // A missing extra is read as an incoming call.
        val isOutgoingCall = intent.getBooleanExtra(
            "EXTRA_IS_OUTGOING_CALL",
            false
        )
        // The person from the previous state is kept only for the same number. A blank number
        // leaves the state as it is.
        if (!phoneNumber.isNullOrBlank()) {
            // For example, with number N tracked, a new start for N keeps N's person and takes the
            // new direction, while a start for M stores a null person.
            val state = callStateFlow.value
            callStateFlow.value =
                CallState(phoneNumber, isOutgoingCall, state?.takeIf { it.phoneNumber == phoneNumber }?.sbnPerson)
        }

        // Registered before onStartCommand so both listeners are in place when the delegate
        // handles the intent.
        delegate.registerCallStateListener(callStateListener)
        delegate.registerCloseServiceListener(closeCallListener)

        log("delegate: onStartService: execute")
        delegate.onStartCommand(null, intent, 0, 0)
    }

    @Synchronized
    override fun shutdown() {
        log("shutdown")
        // Neither destroys the delegate nor clears delegateActive; onDestroy does that after
        // calling this.
        delegate.unregisterCallStateListener(callStateListener)
        delegate.unregisterCloseServiceListener(closeCallListener)
    }


    /**
     * Listeners for internal logic on delegate
     */

    private val closeCallListener: IceDuringCallServiceDelegate.CloseServiceListener = object : IceDuringCallServiceDelegate.CloseServiceListener {
        // Runs under the instance lock, so it cannot interleave with onStartService or onDestroy
        // changing delegateActive.
        override fun onCloseService() {
            synchronized(this@SMCallerIdNotificationListenerDelegate) {
                log("onCloseService")
                delegate.unregisterCallStateListener(callStateListener)
                // this here is the close listener itself, which unregisters on its own first
                // close.
                delegate.unregisterCloseServiceListener(this)
                delegateActive = false
                delegate.onDestroy(null)
            }
        }
    }

    private val callStateListener = object : IceDuringCallServiceDelegate.CallStateListener {
        override fun onCallStateChanged(
            phoneState: DuringCallServiceDelegate.CallState,
            phoneNumber: String?, telephonyState: Int
        ) {
            log("onCallStateChanged: $phoneState :: $phoneNumber :: $telephonyState")

            // The trailing run makes this a when expression, so every state must be listed; only
            // IDLE acts and the others are ignored.
            when (phoneState) {
                DuringCallServiceDelegate.CallState.OUTGOING,
                DuringCallServiceDelegate.CallState.RINGING_INCOMING,
                DuringCallServiceDelegate.CallState.DURING_INCOMING_CALL,
                DuringCallServiceDelegate.CallState.RINGING_OR_DURING_OUTGOING_CALL -> Unit
                // Tears down like the close listener, unregistering both listeners and destroying
                // the delegate; callStateFlow keeps its last value on this path too.
                DuringCallServiceDelegate.CallState.IDLE -> synchronized(
                    this@SMCallerIdNotificationListenerDelegate
                ) {
                    delegate.unregisterCallStateListener(this)
                    delegate.unregisterCloseServiceListener(closeCallListener)
                    delegateActive = false
                    delegate.onDestroy(null)
                }
            }.run { }
        }
    }

    /**
     * Comes from the delegate, not from callStateFlow, so it reflects what the delegate holds.
     */
    @get:Synchronized
    override val currentPhoneNumber: String? get() = delegate.currentPhoneNumber


    private fun isPhoneGranted(): Boolean =
      checkPermissionUseCase.isAllowed()

    companion object {
        private const val TAG = "SMCallerIdNotificationListenerDelegate"

        // All instances share one tag.
        fun log(msg: String) {
            Debug.Log.v(TAG, msg)
        }
    }

}
