/*
 * Receives system notification callbacks and forwards them to an injected notification host, which
 * reports calls it finds in notifications back through a listener installed in onCreate. Each call
 * start, update or finish is sent to one of two call handlers, chosen again on every event by a
 * permission check: the general call-state delegate when allowed, otherwise the notification-based
 * delegate. Injection must happen before super.onCreate and before any delegate is used. onDestroy
 * tears the delegates down and detaches both listeners from the host.
 */
package me.sync.notifications

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.annotation.UiThread
import javax.inject.Inject
import com.dormezo.caller_id.notifications.CidVoipCallListener
import me.sync.common.debug.Debug
import me.sync.notifications.data.CallContext
import unnamed.ActiveNotificationsProvider
import unnamed.CallListener
import unnamed.CallNotificationHost
import unnamed.EntryPointAccess
import unnamed.NotificationCallListener2
import unnamed.NotificationCallStateDelegate
import unnamed.PermissionChecker

internal open class CidNotificationListenerService : NotificationListenerService(), ActiveNotificationsProvider {

    /**
     * Filled in place by field injection; every field is lateinit, so reading one before
     * checkDependencies runs in onCreate throws UninitializedPropertyAccessException.
     */
    private val dependencies = Dependencies()

    internal class Dependencies {
        @Inject @Volatile
        lateinit var callStateDelegate: CallListener

        @Inject @Volatile
        lateinit var checkPermissionUseCase: PermissionChecker

        @Inject @Volatile
        lateinit var notificationCallStateDelegate: NotificationCallStateDelegate

        @Inject @Volatile
        lateinit var notificationDelegate: CallNotificationHost

        @Inject @Volatile
        lateinit var voipCallListener: CidVoipCallListener

    }

    /**
     * Evaluated per event, so a permission change while the service runs switches handlers at the
     * next event, and a call begun under one handler can finish under the other.
     */
    private fun getCallStateHandler(): CallListener =
        if (isPermissionGranted()) dependencies.callStateDelegate
        else dependencies.notificationCallStateDelegate

    /** The app's component fills [Dependencies] (AppInjector implements this entry point). */
    internal interface DependenciesInjector {
        fun injectDependencies(deps: Dependencies)
    }

    private fun checkDependencies(deps: Dependencies) {
        // Resolves the entry point from this service and writes all five fields of deps.
        EntryPointAccess.resolveEntryPoint(this, DependenciesInjector::class.java).injectDependencies(deps)
    }

    private fun isPermissionGranted(): Boolean =
        dependencies.checkPermissionUseCase.isAllowed()

    /**
     * A null result from activeNotifications becomes an empty list, so callers never see null.
     */
    override val activeNotificationsList: List<StatusBarNotification>
        get() = activeNotifications?.toList() ?: emptyList()

    override fun onCreate() {
        Debug.Logger.log(TAG, "onCreate")

        // Injection comes first because super.onCreate and the delegate calls below read these
        // fields.
        checkDependencies(dependencies)
        super.onCreate()

        dependencies.notificationDelegate.onCreate()
        dependencies.callStateDelegate.onCreate()

        dependencies.notificationDelegate.apply {
            onVoipNotificationCallListener = dependencies.voipCallListener
            onNotificationCallListener = (
                object : NotificationCallListener2 {

                    // True when the permission check fails and the notification delegate is the
                    // active handler.
                    override val handleCallFinished: Boolean
                        get() = getCallStateHandler() is NotificationCallStateDelegate

                    override fun onNotificationCall(
                        call: CallContext,
                        isOutgoingCall: Boolean
                    ): Boolean {
                        // USSD codes are dropped but still reported as handled by returning true.
                        if (isUssdCode(call.phoneNumber)) {
                            Debug.Logger.log(TAG, "onNotificationCall: UssdCode -> skip")
                            return true
                        }

                        getCallStateHandler().onCallStarted(call, isOutgoingCall)
                        return true
                    }

                    override fun onCallFinished(
                        call: CallContext,
                        isOutgoingCall: Boolean,
                        showAfterCall: Boolean
                    ): Boolean {
                        getCallStateHandler().onCallFinished(
                            call,
                            isOutgoingCall,
                            showAfterCall
                        )
                        // Returns true unconditionally, like the other two callbacks.
                        return true
                    }

                    override fun onNotificationCallUpdated(
                        call: CallContext,
                        isOutgoingCall: Boolean
                    ): Boolean {
                        if (isUssdCode(call.phoneNumber)) {
                            Debug.Logger.log(TAG, "onNotificationCall: UssdCode -> skip")
                            return true
                        }

                        getCallStateHandler().onCallUpdated(call, isOutgoingCall)
                        return true
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        Debug.Logger.log(TAG, "onDestroy")
        dependencies.notificationDelegate.onDestroy()
        dependencies.callStateDelegate.onDestroy()
        // Only the notification delegate is cleared here; the other two get onDestroy instead.
        dependencies.notificationCallStateDelegate.clear()
        // Detaching both listeners stops the host from calling back into this destroyed service.
        dependencies.notificationDelegate.onNotificationCallListener = null
        dependencies.notificationDelegate.onVoipNotificationCallListener = null
    }

    override fun onListenerConnected() {
        Debug.Logger.log(TAG, "onListenerConnected")

        // Passes this service so the host can read activeNotificationsList.
        dependencies.notificationDelegate.onListenerConnected(this)
    }

    override fun onListenerDisconnected() {
        Debug.Logger.log(TAG, "onListenerDisconnected")

        dependencies.notificationDelegate.onListenerDisconnected()
    }

    @UiThread
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        dependencies.notificationDelegate.onNotificationPosted(sbn)
    }

    @UiThread
    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        dependencies.notificationDelegate.onNotificationRemoved(sbn)
    }

    companion object {
        private const val TAG = "CidNotificationListenerService"

        /**
         * The whole string must match one or more star-digit groups ending in a hash: "*123#" and
         * "*100*2#" match, while "123#", "*123" and "*#" do not; a null phone gives false.
         */
        fun isUssdCode(phone: String?): Boolean =
            phone?.matches("(?:\\*\\d+)+#".toRegex()) ?: false
    }
}
