package unnamed

import android.service.notification.StatusBarNotification

internal interface ActiveNotificationsProvider {
    /**
     * Currently posted notifications, as the implementation reports them.
     */
    val activeNotificationsList: List<StatusBarNotification>
}
