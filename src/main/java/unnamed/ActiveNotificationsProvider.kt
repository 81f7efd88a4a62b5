/*
 * Exposes the list of status bar notifications that are currently active.
 */
package unnamed

import android.service.notification.StatusBarNotification

interface ActiveNotificationsProvider {
    val activeNotificationsList: List<StatusBarNotification>
}
