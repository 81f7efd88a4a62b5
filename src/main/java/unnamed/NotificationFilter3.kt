/*
 * Contract for a filter over status-bar notifications: shouldHandle decides whether a notification
 * applies, and processing and publishing hand results to the onPublish callback. isEnabled
 * defaults to true.
 */
package unnamed

import android.service.notification.StatusBarNotification

interface NotificationFilter3 {

    fun isEnabled(): Boolean = true

    fun publishNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit,
    )

    fun shouldHandle(sbn: StatusBarNotification): Boolean

    fun processNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit,
    )

    fun shutdown()
}
