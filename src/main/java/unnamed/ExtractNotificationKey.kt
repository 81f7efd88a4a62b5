/*
 * Returns the key of the notification's wrapped sbn and nothing else.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull

suspend fun extractNotificationKey(notification: CidSbnNotificationFull): String {
    return notification.sbn.key
}
