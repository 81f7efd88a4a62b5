/*
 * Recognises Telegram call notifications and passes them to the shared VoIP utility with fixed
 * timing values. shouldHandle runs a chain of filters that can each reject a notification.
 * processNotification sends posted notifications to the utility's posted path, and
 * publishNotification sends them to its removal path. Both calls use the same package, 1500 ms
 * window and 1000 ms cleanup threshold. isEnabled defers to the VoIP settings for the Telegram
 * package.
 */
package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug

/**
 * Handler for Telegram call notifications.
 *
 * Processing pipeline:
 * 1. shouldHandle() filters notifications by:
 *    - Package name
 *    - Call category or ongoing flag
 *    - Call extras or action buttons
 * 2. processNotification() hands the notification to [voipUtility] and logs call details
 *
 * @property actionHandler Handler used to detect call action buttons
 * @property voipUtility Shared utility for notification processing
 * @property voipSettings VOIP settings for enabling/disabling this integration
 */
@Singleton
class TelegramCallNotificationHandler @Inject constructor(
    private val actionHandler: ActionHandler,
    private val voipUtility: VoipNotificationUtility,
    private val voipSettings: VoipPackageChecker,
) : NotificationFilter3 {

    private companion object {
        const val logTag = "TelegramNotificationHandler"

        private const val PUBLISH_DELAY_MS = 1500L
        private const val TIMEOUT_MS = 1000L

        /**
         * Reads the call type (-1 when absent) and the video flag from the extras, and names the
         * type through the utility before logging. A missing notification or missing extras ends
         * it without logging.
         */
        private fun logCallDetails(handler: TelegramCallNotificationHandler, sbn: StatusBarNotification) {
            val notification = sbn.notification ?: return
            val extras = notification.extras ?: return

            val callType = extras.getInt("android.callType", -1)
            val callIsVideo = extras.getBoolean("android.callIsVideo", false)
            val callTypeName = handler.voipUtility.callTypeToString(callType)

            handler.logger.debug("Call details: type=$callTypeName, isVideo=$callIsVideo")
        }
    }

    private val telegramPackage = "org.telegram.messenger"

    /**
     * Handed to each utility call so that the utility's messages carry this handler's tag.
     */
    private val logger = object : VoipNotificationUtility.Logger2 {
        override fun info(message: String) {
            Debug.logInfo(logTag, message)
        }

        override fun debug(message: String) {
            Debug.logDebug(logTag, message)
        }
    }

    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        voipUtility.onNotificationRemoved(
            sbn = sbn,
            packageName = telegramPackage,
            timeWindowMs = PUBLISH_DELAY_MS,
            cleanupThresholdMs = TIMEOUT_MS,
            logger = logger,
            onPublish = onPublish
        )
    }

    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        // Only Telegram notifications get the full call-state formatting; others are logged with
        // their plain toString.
        logger.debug(
            "Checking package=${sbn.packageName}, key=${sbn.key} :: ${
                if (sbn.packageName == telegramPackage) {
                    CallStateFormatter.formatAny(sbn)
                } else {
                    sbn.toString()
                }
            }"
        )

        // The utility's package and validity check runs first, so the later filters only see
        // candidate notifications.
        if (!voipUtility.isValidCallNotification(sbn, telegramPackage, logger)) {
            return false
        }

        // Get notification for further processing
        val notification = sbn.notification
        val isOngoing = (notification.flags and Notification.FLAG_ONGOING_EVENT) != 0
        val category = NotificationCompat.getCategory(notification)
        logger.debug("Category=$category, priority=${notification.priority}")

        // Ignore media/transport notifications
        if (category == NotificationCompat.CATEGORY_TRANSPORT) {
            logger.debug("Ignoring media/transport notification (not a call)")
            return false
        }

        // Check for call notification (category or ongoing flag)
        val isCall = category == NotificationCompat.CATEGORY_CALL || isOngoing
        // An ongoing notification counts as a call even without CATEGORY_CALL. For example, a null
        // category with FLAG_ONGOING_EVENT set passes this check.
        if (!isCall) {
            logger.debug("Not a call notification, category=$category")
            return false
        }

        // Check extras for call-specific data
        val extras = notification.extras ?: return false
        val hasCallPerson = extras.containsKey("android.callPerson")
        val hasPeopleList = extras.containsKey("android.people.list")
        val hasCallType = extras.containsKey("android.callType")

        // Check for action buttons
        val hasCallActions = NotificationCompat.getActionCount(notification) > 0
        // Evaluated even when an extras signal has already matched, so its result always appears
        // in the log line below.
        val isCallNotif = actionHandler.isCallNotification(sbn)

        logger.debug(
            "hasCallPerson=$hasCallPerson, hasPeopleList=$hasPeopleList, " +
                    "hasCallType=$hasCallType, hasActions=$hasCallActions, hasCallActions=$isCallNotif"
        )

        // Any single signal is enough. For example, a notification with none of the three extras
        // keys but one action button still passes.
        if (!hasCallPerson && !hasPeopleList && !hasCallType && !hasCallActions && !isCallNotif) {
            logger.debug("Missing Telegram call extras")
            return false
        }

        logger.debug("Detected Telegram call notification")
        return true
    }

    override fun processNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit,
    ) {
        // The extractCallDetails callback gives the utility a way to log the call type and video
        // flag for the notification it passes in.
        voipUtility.onNotificationPosted(
            sbn = sbn,
            packageName = telegramPackage,
            timeWindowMs = PUBLISH_DELAY_MS,
            cleanupThresholdMs = TIMEOUT_MS,
            logger = logger,
            onPublish = onPublish,
            extractCallDetails = { notif ->
                logCallDetails(this, notif)
            }
        )
    }

    /**
     * The result comes entirely from the VoIP settings for the Telegram package.
     */
    override fun isEnabled(): Boolean {
        return voipSettings.isVoipPackageEnabled(telegramPackage)
    }

    override fun shutdown() {
        logger.debug("shutdown")
    }
}
