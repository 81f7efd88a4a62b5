/*
 * Writes a verbose log line tagged NotificationEngine for a filtered notification.
 */
package unnamed

import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull

suspend fun logFilteredNotification(notification: CidSbnNotificationFull) {
    Debug.Logger2.logVerbose("NotificationEngine", "3 Next: filtered : $notification")
}
