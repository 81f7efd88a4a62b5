package unnamed

import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat

/**
 * Finds a call button on a notification and fires it.
 */
interface ActionHandler {

    fun findAction(sbn: StatusBarNotification, actionType: CallAction2): NotificationCompat.Action?

    fun performAction(sbn: StatusBarNotification, actionType: CallAction2): Boolean
}
