/*
 * Accepts a status bar notification only when it passes a chain of checks. matches negates
 * shouldReject, which runs the checks in a fixed order, stops at the first failure and logs the
 * reason under the NotificationFilter tag. The checks look at flags, priority, package name and
 * category. The last check uses the imported isVoipNotification extension, which needs the
 * injected context.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationMapper.Companion.isVoipNotification
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationFilter4 @Inject constructor(
    private val context: Context,
) : NotificationFilter2 {

    /**
     * Notifications posted by these two packages are rejected by the package check.
     */
    private val ignoredPackages = listOf(
        "com.viber.voip",
        "com.whatsapp"
    )

    override fun matches(sbn: StatusBarNotification): Boolean = !shouldReject(sbn)

    /**
     * Kotlin binds infix and tighter than ==, so this is (flags and test) == test. It is true only
     * when every bit of test is set in flags.
     */
    private fun hasFlag(
        flags: Int,
        test: Int,
    ) = flags and test == test

    private fun isOngoing(notification: Notification) = hasFlag(notification.flags, Notification.FLAG_ONGOING_EVENT)

    /** A missing category is accepted as well */
    private fun isDialerCategory(notification: Notification) =
        when (NotificationCompat.getCategory(notification)) {
            // Besides CATEGORY_CALL, the literal PRIORITY_CATEGORY_CALLS string passes. Every
            // other category fails.
            null, Notification.CATEGORY_CALL -> true
            "PRIORITY_CATEGORY_CALLS" -> true
            else -> false
        }

    /**
     * PRIORITY_DEFAULT is 0, so default, high and max priorities pass, while low and min fail.
     */
    private fun hasValidPriority(notification: Notification) =
        notification.priority >= Notification.PRIORITY_DEFAULT

    private fun isDialerNotification(sbn: StatusBarNotification) =
        sbn.isVoipNotification(context)

    private fun isVoipNotification(sbn: StatusBarNotification) =
        sbn.packageName in ignoredPackages

    private fun log(msg: String) {
        Debug.Logger2.logDebug("NotificationFilter", msg)
    }

    private fun shouldReject(sbn: StatusBarNotification): Boolean {
        // A missing Notification object is rejected without a log line. Every other rejection logs
        // its reason.
        val notification = sbn.notification ?: return true

        if (!isOngoing(notification)) {
            log(
                msg = "Notification is not ongoing"
            )
            return true
        }

        if (!hasValidPriority(notification)) {
            log(
                msg = "Notification has too low priority"
            )
            return true
        }

        if (isVoipNotification(sbn)) {
            log(
                msg = "Voip notification"
            )
            return true
        }

        if (!isDialerCategory(notification)) {
            log(
                msg = "Category is not valid: ${NotificationCompat.getCategory(notification)}"
            )
            return true
        }

        if (!isDialerNotification(sbn)) {
            log(
                msg = "Not a dialer notification"
            )
            return true
        }

        return false
    }
}
