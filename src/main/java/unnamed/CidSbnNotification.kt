/*
 * Holds one status bar notification as the only field of a data class.
 */
package unnamed

import android.service.notification.StatusBarNotification

data class CidSbnNotification(
    val sbn: StatusBarNotification,
)
