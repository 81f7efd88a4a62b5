package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.notifications.data.NotificationPackages

/**
 * Signal's call notifications, published through [VoipNotificationUtility] like the other VoIP
 * apps' so that a quick repost cancels a pending removal.
 */
@Singleton
class SignalHandler2 @Inject constructor(
    private val voipUtility: VoipNotificationUtility,
    private val voipSettings: VoipPackageChecker,
) : NotificationFilter3 {

    private val logger = object : VoipNotificationUtility.Logger2 {
        override fun info(message: String) = Debug.Logger2.logInfo(TAG, message)
        override fun debug(message: String) = Debug.Logger2.logDebug(TAG, message)
    }

    /** A Signal notification of the call category, or an ongoing one, is a call. */
    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        if (!voipUtility.isValidCallNotification(sbn, NotificationPackages.SIGNAL_PACKAGE, logger)) {
            return false
        }
        val notification = sbn.notification
        return NotificationCompat.getCategory(notification) == NotificationCompat.CATEGORY_CALL ||
            voipUtility.hasFlag(notification.flags, Notification.FLAG_ONGOING_EVENT)
    }

    override fun processNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        voipUtility.onNotificationPosted(
            sbn = sbn,
            packageName = NotificationPackages.SIGNAL_PACKAGE,
            timeWindowMs = TIME_WINDOW_MS,
            cleanupThresholdMs = CLEANUP_THRESHOLD_MS,
            logger = logger,
            onPublish = onPublish,
            extractCallDetails = {},
        )
    }

    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        voipUtility.onNotificationRemoved(
            sbn = sbn,
            packageName = NotificationPackages.SIGNAL_PACKAGE,
            timeWindowMs = TIME_WINDOW_MS,
            cleanupThresholdMs = CLEANUP_THRESHOLD_MS,
            logger = logger,
            onPublish = onPublish,
        )
    }

    override fun isEnabled(): Boolean = voipSettings.isVoipPackageEnabled(NotificationPackages.SIGNAL_PACKAGE)

    override fun shutdown() {
        voipUtility.shutDown(logger)
    }

    private companion object {
        const val TAG = "SignalNotificationHandler"
        const val TIME_WINDOW_MS = 2500L
        const val CLEANUP_THRESHOLD_MS = 3000L
    }
}
