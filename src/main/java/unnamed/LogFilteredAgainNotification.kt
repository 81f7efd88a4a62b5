/*
 * Writes a verbose log line tagged NotificationEngine for a notification that was filtered again.
 */
package unnamed

import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull

suspend fun logFilteredAgainNotification(notification: CidSbnNotificationFull) {
    Debug.Logger2.logVerbose("NotificationEngine", "4 Next: filtered again: $notification")
}
