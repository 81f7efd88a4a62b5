/*
 * A single-method predicate that decides whether a status bar notification is accepted.
 */
package unnamed

import android.service.notification.StatusBarNotification

interface RawNotificationFilter {
    fun accept(sbn: StatusBarNotification): Boolean
}
