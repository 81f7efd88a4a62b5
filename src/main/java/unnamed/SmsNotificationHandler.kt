/*
 * Picks SMS-app notifications out of the status bar stream and forwards copies of them to a
 * publish callback. shouldHandle admits a notification only when its package counts as an SMS app
 * and it does not look like a call. processNotification then forwards it unless spamBlockerChecker
 * reports isDisableSpamBlockerEnabled. publishNotification, which logs as a removal, forwards
 * without that check.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.common.defaultSmsPackage

@Singleton
class SmsNotificationHandler @Inject constructor(
    private val context: Context,
    private val spamBlockerChecker: SpamBlockerChecker,
) : NotificationFilter3 {

    companion object {
        private val LOG = Logger("SmsNotificationHandler")
    }

    override fun isEnabled(): Boolean = super.isEnabled()

    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        if (!sbn.packageName.isSmsPackage()) {
            return false
        }

        return !sbn.isCallNotification()
    }

    override fun processNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit,
    ) {
        if (spamBlockerChecker.isDisableSpamBlockerEnabled()) {
            LOG.debug("onNotificationPosted: after sms disabled")
            return
        }

        LOG.debug("SMS notification posted: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        LOG.notice("SMS notification: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        // The callback receives a clone made by StatusBarNotification.clone rather than the
        // instance passed in.
        onPublish(CidSbnNotification(sbn.clone()))
    }

    override fun publishNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit,
    ) {
        LOG.debug("SMS notification removed: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        LOG.notice("SMS notification: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        onPublish(CidSbnNotification(sbn.clone()))
    }

    override fun shutdown() {
        LOG.debug("shutdown")
    }

    /**
     * Any one of these marks a call: the CALL category, a call-type or call-person extra, or the
     * CallStyle template name. A missing notification or extras bundle means not a call.
     */
    fun StatusBarNotification.isCallNotification(): Boolean {
        val notification = notification ?: return false

        // Category check
        if (NotificationCompat.getCategory(notification) == NotificationCompat.CATEGORY_CALL) {
            return true
        }

        val extras = notification.extras ?: return false

        return when {
            // Telephony extras
            extras.containsKey(Notification.EXTRA_CALL_TYPE) -> true
            extras.containsKey("android.callPerson") -> true

            // Style check
            extras.getString(Notification.EXTRA_TEMPLATE) ==
                    "android.app.Notification\$CallStyle" -> true

            else -> false
        }
    }

    /**
     * Example: if the default SMS app is com.google.android.apps.messaging, then com.android.mms
     * is rejected even though it is in the fallback list. The list is consulted only when no
     * default is reported.
     */
    fun String?.isSmsPackage(): Boolean {
        if (isNullOrEmpty()) {
            return false
        }

        val defaultSms = defaultSmsPackage(context)

        // matches the default SMS package
        if (this == defaultSms) {
            return true
        }

        // if default exists but doesn't match -> reject
        if (defaultSms != null) {
            return false
        }

        // fallback list
        return this in setOf(
            "com.android.messaging",
            "com.google.android.apps.messaging",
            "com.android.mms",
            "com.samsung.android.messaging",
        )
    }

    /**
     * Thin wrapper over Debug.Log so every message carries the tag given at construction.
     */
    class Logger(val tag: String) {

        fun debug(message: String) {
            Debug.Log.debug(tag, message)
        }

        fun notice(message: String) {
            Debug.Log.notice(tag, message)
        }
    }
}
