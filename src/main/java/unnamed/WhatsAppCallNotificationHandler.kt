/*
 * Filters posted status bar notifications down to WhatsApp call notifications and hands a clone of
 * each accepted one to a callback as a CidSbnNotification. shouldHandle is the gate. It rejects
 * when the user has disabled spam blocking or the package isn't WhatsApp. It also rejects when the
 * notification lacks the call category, the ongoing flag, a non-negative priority or any call
 * hint. processNotification and publishNotification each only log and publish a clone, and
 * processNotification also logs the decoded call type. isEnabled ties the handler to the WhatsApp
 * VoIP package setting, and all logging goes through one shared tag logger.
 */
package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import me.sync.common.debug.Debug
import java.util.Objects
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as a single instance; the three dependencies are only read, so the handler keeps no
 * per-notification state.
 */
@Singleton
class WhatsAppCallNotificationHandler @Inject constructor(
    private val spamBlockerChecker: SpamBlockerChecker,
    private val actionHandler: NotificationPhoneExtractor,
    private val voipSettings: VoipPackageChecker
) : NotificationFilter3 {

    // Logger bound to a fixed tag
    class TagLogger(@JvmField val tag: String) {
        /**
         * Debug messages are emitted at verbose level.
         */
        fun logDebug(message: String) {
            Debug.Logger2.logVerbose(tag, message)
        }

        fun logWarning(message: String) {
            Debug.Logger2.logWarning(tag, message)
        }
    }

    companion object {
        /**
         * One logger with a fixed tag is shared by every call on the handler.
         */
        @JvmField
        val logger = TagLogger("WhatsAppNotificationHandler")
    }

    override fun publishNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit
    ) {
        logger.logDebug("WhatsApp call notification removed: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        logger.logWarning("WhatsApp call notification details: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        // A clone is published rather than sbn itself, so the consumer gets its own copy;
        // requireNonNull throws if clone returns null.
        onPublish(
            CidSbnNotification(
                Objects.requireNonNull(
                    sbn.clone()
                )
            )
        )
    }

    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        // Only WhatsApp notifications get the detailed formatting, while other packages log their
        // plain toString.
        val formatAny = if(sbn.packageName == "com.whatsapp") {
            CallStateFormatter.formatAny(sbn)
        } else {
            sbn.toString()
        }

        logger.logDebug("canHandle: checking ${sbn.packageName}, key=${sbn.key} :: $formatAny")

        // Verify spam blocker is enabled
        if (spamBlockerChecker.isSpamBlockerDisabledByUser()) {
            // A disabled spam blocker rejects every package, before the package is even checked.
            logger.logDebug("canHandle: spam blocker disabled, rejecting")
            return false
        }

        // Check if notification is from WhatsApp
        if (sbn.packageName != "com.whatsapp") {
            logger.logWarning("canHandle: not WhatsApp package (${sbn.packageName}), rejecting")
            return false
        }

        // A missing notification object rejects.
        val notification = sbn.notification ?: run {
            logger.logDebug("canHandle: notification is null, rejecting")
            return false
        }

        // Only accept call-like notifications
        val category = NotificationCompat.getCategory(notification)
        logger.logDebug("canHandle: WhatsApp notification category=$category, priority=${notification.priority}")

        // The category must equal CATEGORY_CALL exactly, so a null category also rejects.
        if (category != Notification.CATEGORY_CALL) {
            logger.logDebug("canHandle: not a call notification, category=$category, rejecting")
            return false
        }

        // Both the call category and the ongoing flag are required. For example, flags 0x22 pass
        // because bit 0x2 (FLAG_ONGOING_EVENT) is set, while flags 0x10 fail.
        if ((notification.flags and Notification.FLAG_ONGOING_EVENT) == 0) {
            logger.logDebug("canHandle: not a call notification, no ongoing event, rejecting")
            return false
        }

        // PRIORITY_LOW (-1) and PRIORITY_MIN (-2) reject, while PRIORITY_DEFAULT (0) and higher
        // pass.
        if (notification.priority < 0) {
            logger.logDebug("canHandle: priority too low (${notification.priority}), rejecting")
            return false
        }

        val extras = notification.extras
        // When extras is null, every key check reads false. "video_call" and "isGroupCall" are
        // plain string keys checked alongside the framework keys.
        val hasCallPerson = extras?.containsKey(Notification.EXTRA_CALL_PERSON) == true
        val hasPeopleList = extras?.containsKey(Notification.EXTRA_PEOPLE_LIST) == true
        val hasCallType = extras?.containsKey(Notification.EXTRA_CALL_TYPE) == true
        val hasVideoCall = extras?.containsKey("video_call") == true
        val hasIsGroupCall = extras?.containsKey("isGroupCall") == true
        val hasActions = NotificationCompat.getActionCount(notification) > 0
        // actionHandler judges separately whether sbn looks like a call notification.
        val hasCallActions = actionHandler.isCallNotification(sbn)

        logger.logDebug(
            "canHandle: hasCallPerson=$hasCallPerson, hasPeopleList=$hasPeopleList, " +
                    "hasCallType=$hasCallType, hasVideoCall=$hasVideoCall, hasIsGroupCall=$hasIsGroupCall, " +
                    "hasActions=$hasActions, hasCallActions=$hasCallActions"
        )

        // Any single hint is enough: a notification with one action and no call extras is
        // accepted.
        if (!hasCallPerson && !hasPeopleList && !hasCallType && !hasVideoCall && !hasIsGroupCall && !hasActions && !hasCallActions) {
            logger.logDebug("canHandle: missing WhatsApp call extras, rejecting")
            return false
        }

        logger.logDebug("canHandle: WhatsApp call notification detected, accepting")
        return true
    }

    override fun processNotification(
        sbn: StatusBarNotification,
        onPublish: (CidSbnNotification) -> Unit
    ) {
        logger.logDebug("WhatsApp call notification posted: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        logger.logWarning("WhatsApp call notification details: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        val notification = sbn.notification
        // When the notification or its extras are null, callType, isVideo and isGroupCall are null
        // and callTypeStr becomes "unknown(null)".
        val extras = notification?.extras

        val callType =
            extras?.getInt(Notification.EXTRA_CALL_TYPE, -1)
        val isVideo =
            extras?.getBoolean(Notification.EXTRA_CALL_IS_VIDEO, false)
        val isGroupCall = extras?.getBoolean("isGroupCall", false)

        // A missing key yields the default -1, which prints as "unknown(-1)".
        val callTypeStr = when (callType) {
            1 -> "incoming"
            2 -> "ongoing"
            3 -> "outgoing"
            else -> "unknown($callType)"
        }

        logger.logDebug("WhatsApp call details: type=$callTypeStr, isVideo=$isVideo, isGroupCall=$isGroupCall")

        // The clone is published whatever the decoded values are; they only feed the log line.
        onPublish(
            CidSbnNotification(
                Objects.requireNonNull(
                    sbn.clone()
                )
            )
        )
    }

    /**
     * The handler holds no resources, so shutdown only logs.
     */
    override fun shutdown() {
        logger.logDebug("shutdown")
    }

    override fun isEnabled(): Boolean {
        // The enabled state follows the VoIP setting for com.whatsapp alone, independent of the
        // spam blocker check in shouldHandle.
        return voipSettings.isVoipPackageEnabled("com.whatsapp")
    }
}
