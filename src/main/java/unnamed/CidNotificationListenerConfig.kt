/*
 * Holds settings for a notification listener: an optional NotificationListenerService subclass
 * plus two flags that both default to true.
 */
package unnamed

import android.service.notification.NotificationListenerService

data class CidNotificationListenerConfig(
    val listerServiceClass: Class<out NotificationListenerService>? = null,
    val useNotificationLister: Boolean = true,
    val isNotificationAccessRequired: Boolean = true
)
