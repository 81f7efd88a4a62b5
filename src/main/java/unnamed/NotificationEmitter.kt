/*
 * Wraps each status bar notification in a CidSbnNotification and passes it to notificationFlow
 * with trySend.
 */
package unnamed

import android.service.notification.StatusBarNotification

internal class NotificationEmitter(private val notificationFlow: LatestValueFlow<CidSbnNotification>) {

    suspend operator fun invoke(notification: StatusBarNotification) {
        notificationFlow.trySend(CidSbnNotification(notification))
    }

}
