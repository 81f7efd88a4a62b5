/*
 * Reports why notifications on a channel would be suppressed, or null when no checked block
 * applies. Checks go from broadest to narrowest: the app-wide switch, then from Android O the
 * channel's existence and importance, then from P its group's blocked flag;
 * areChannelNotificationsEnabled is the null case.
 */
package unnamed

import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

fun NotificationManagerCompat.areChannelNotificationsEnabled(
  notificationChannelId: String
) = getBlockReason(notificationChannelId) == null

fun NotificationManagerCompat.getBlockReason(
  notificationChannelId: String
): String? {
  if (!areNotificationsEnabled()) {
    return "notifications disabled for the app"
  }

  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val channel = getNotificationChannel(notificationChannelId)

    if (channel == null) {
      return "channel '$notificationChannelId' does not exist"
    }

    if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
      return "channel '$notificationChannelId' importance = NONE (blocked by the user)"
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val groupId = channel.group

      if (groupId != null) {
        val group = getNotificationChannelGroup(groupId)

        // A group that cannot be found counts as not blocked.
        if (group?.isBlocked == true) {
          return "channel group '$groupId' is blocked"
        }
      }
    }
  }

  return null
}
