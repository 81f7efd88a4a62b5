/*
 * Single-method predicate on a status-bar notification, so a lambda can implement it.
 */
package unnamed

import android.service.notification.StatusBarNotification

fun interface NotificationFilter2 {

    fun matches(notification: StatusBarNotification): Boolean

}
