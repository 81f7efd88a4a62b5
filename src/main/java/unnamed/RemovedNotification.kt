package unnamed

import android.service.notification.StatusBarNotification

/**
 * A raw notification NotificationCache keeps for a short while after its removal, with the time it
 * was removed.
 */
data class RemovedNotification(
    val notification: StatusBarNotification,
    val timeStamp: Long
)
