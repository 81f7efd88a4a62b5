/*
 * Filters notifications from one fixed VoIP package for call activity and hands posted and removed
 * ones to a shared VoIP utility. shouldHandle decides which notifications qualify.
 * processNotification and publishNotification forward them with the same package name, delays and
 * logger. isEnabled and shutdown defer to the injected settings checker and utility.
 */
package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat

import javax.inject.Inject
import javax.inject.Singleton

import me.sync.common.debug.Debug

@Singleton
class ViberNotificationHandler @Inject constructor(
    private val voipUtility: VoipNotificationUtility,
    private val voipSettings: VoipPackageChecker
) : NotificationFilter3 {

    private val viberPackageName = "com.viber.voip"

    private val tag = "ViberNotificationHandler"
    /**
     * shortDelayMs is passed as timeWindowMs and longDelayMs as cleanupThresholdMs on both the
     * posted and the removed path.
     */
    private val shortDelayMs = 2500L
    private val longDelayMs = 3000L

    /**
     * Routes the utility's log output under this handler's tag, so it appears beside the handler's
     * own messages.
     */
    private val logger = object : VoipNotificationUtility.Logger2 {
        override fun info(message: String) = Debug.Log.info(tag, message)
        override fun debug(message: String) = Debug.Log.debug(tag, message)
    }

    /**
     * Passed as extractCallDetails on posts. Missing keys give callType -1 and isVideo false, and
     * only absent extras produce the label unknown(null).
     */
    private fun logCallDetails(notification: StatusBarNotification) {
        val extras = notification.notification?.extras
        val callType = extras?.getInt("android.callType", -1)
        val isVideo = extras?.getBoolean("android.callIsVideo", false) ?: false
        val isGroupSummary = notification.notification?.let {
            voipUtility.hasFlag(it.flags, NotificationCompat.FLAG_GROUP_SUMMARY)
        } ?: false

        val callTypeString = callType?.let { voipUtility.callTypeToString(it) } ?: "unknown($callType)"
        logger.debug("Call details: type=$callTypeString, isVideo=$isVideo, isGroupSummary=$isGroupSummary")
    }

    /**
     * Forwards to onNotificationRemoved with the same package and delays that are used for posts.
     */
    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        voipUtility.onNotificationRemoved(
            sbn = sbn,
            packageName = viberPackageName,
            timeWindowMs = shortDelayMs,
            cleanupThresholdMs = longDelayMs,
            logger = logger,
            onPublish = onPublish
        )
    }

    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        // The utility's validity test runs first, so the flag and extras analysis below runs only
        // for notifications it accepts.
        if (!voipUtility.isValidCallNotification(sbn = sbn, packageName = viberPackageName, logger = logger)) {
            return false
        }

        val notification = sbn.notification
        val category = NotificationCompat.getCategory(notification)
        val isGroupSummary = voipUtility.hasFlag(notification.flags, NotificationCompat.FLAG_GROUP_SUMMARY)
        val isOngoing = voipUtility.hasFlag(notification.flags, NotificationCompat.FLAG_ONGOING_EVENT)

        val extras = notification.extras
        val isCallCategory = category == NotificationCompat.CATEGORY_CALL
        // Null extras make each containsKey check false instead of failing.
        val hasCallPerson = extras?.containsKey(Notification.EXTRA_CALL_PERSON) == true
        val hasPeopleList = extras?.containsKey(Notification.EXTRA_PEOPLE_LIST) == true
        val hasCallType = extras?.containsKey(Notification.EXTRA_CALL_TYPE) == true

        logger.debug(
            """
            Notification analysis:
            category=$category
            priority=${notification.priority}
            isGroupSummary=$isGroupSummary
            hasOngoingFlag=$isOngoing
            isCallCategory=$isCallCategory
            hasCallPerson=$hasCallPerson
            hasPeopleList=$hasPeopleList
            hasCallType=$hasCallType
            """.trimIndent()
        )

        // Rejects only when every call signal is absent; any single one, including the ongoing
        // flag alone, passes this step.
        if (!isCallCategory && !hasCallPerson && !hasPeopleList && !hasCallType && !isOngoing) {
            logger.debug("Not a call notification and not ongoing, rejecting")
            return false
        }

        // A group summary needs a call person, people list or call category. For example, an
        // ongoing summary with only EXTRA_CALL_TYPE passes the previous check but is rejected
        // here.
        if (isGroupSummary && !hasCallPerson && !hasPeopleList && !isCallCategory) {
            logger.debug("Group summary without call details, rejecting")
            return false
        }

        logger.debug("Viber call notification detected, accepting")
        return true
    }

    override fun processNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        voipUtility.onNotificationPosted(
            sbn = sbn,
            packageName = viberPackageName,
            timeWindowMs = shortDelayMs,
            cleanupThresholdMs = longDelayMs,
            logger = logger,
            onPublish = onPublish,
            extractCallDetails = ::logCallDetails
        )
    }

    override fun isEnabled(): Boolean = voipSettings.isVoipPackageEnabled(viberPackageName)

    /**
     * Logs first, then hands this handler's logger to voipUtility.shutDown.
     */
    override fun shutdown() {
        logger.debug("shutdown")
        voipUtility.shutDown(logger)
    }
}
