/*
 * Accepts only status-bar notifications that NotificationPackages classes as VoIP, SMS or Cid
 * packages. The checks run in that order and stop at the first match.
 */
package unnamed

import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.notifications.data.NotificationPackages

@Singleton
class NotificationFilter @Inject constructor() : RawNotificationFilter {
    override fun accept(sbn: StatusBarNotification): Boolean {
        return NotificationPackages.isVoipPackage(sbn) ||
                NotificationPackages.isSmsPackage(sbn) ||
                NotificationPackages.isCidPackage(sbn)
    }
}
