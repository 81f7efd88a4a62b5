/*
 * Declares the contract for a component that takes posted and removed status bar notifications
 * from a NotificationListenerService, reports its connection and active call notification state,
 * and holds three nullable, settable listener slots; it also extends ServiceLifecycleListener.
 */
package unnamed

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

interface CallNotificationHost : ServiceLifecycleListener {
    var onNotificationCallListener: NotificationCallListener2?
    var onCompetitorNotificationListener: CompetitorNotificationListener?
    var onVoipNotificationCallListener: VoipCallListener?

    fun isConnected(): Boolean

    fun hasActiveCallNotification(): Boolean

    fun isConnectedAndHasNoActiveCallNotification(): Boolean

    fun onNotificationPosted(sbn: StatusBarNotification)

    fun onNotificationRemoved(sbn: StatusBarNotification)

    fun onListenerConnected(service: NotificationListenerService)

    fun onListenerDisconnected()

    fun shutdown()
}
