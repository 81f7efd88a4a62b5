package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug

/**
 * Missed call notification handler for VoIP applications.
 * Processes missed call notifications from Telegram, WhatsApp, Viber, and Signal.
 */
@Singleton
class MissedCallNotificationHandler @Inject constructor(
    private val spamBlockerChecker: SpamBlockerChecker,
) : NotificationFilter3 {

    companion object {
        /**
         * One shared tag for every handler instance.
         */
        private val logger = Logger("MissedCallNotificationHandler")

        // Supported VoIP messenger packages
        private val VOIP_PACKAGES = setOf(
            "org.telegram.messenger",      // Telegram
            "com.whatsapp",                // WhatsApp
            "com.viber.voip",              // Viber
            "org.thoughtcrime.securesms",  // Signal
        )

    }

    /**
     * Post CID notification with missed call data.
     * Creates a CidSbnNotification from a copy of sbn.
     *
     * @param sbn StatusBarNotification containing missed call data
     * @param onPublish Callback receiving wrapped CID notification
     */
    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {

        // Debug: Missed call notification removed
        logger.debug("Missed call notification removed: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        // Same details line as processNotification, so removals and posts log identically.
        logger.info("Missed call notification details: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        // The published object wraps a clone, not the sbn passed in; a null clone throws.
        val cidNotification = CidSbnNotification(
            sbn = sbn.clone()!!,
        )

        // Notify with CID notification
        onPublish(cidNotification)
    }

    /**
     * Always reports disabled, whatever spamBlockerChecker says.
     */
    override fun isEnabled(): Boolean = false

    /**
     * Check if notification can be handled by this handler.
     * Verifies if the notification indicates a missed call.
     *
     * @param sbn The status bar notification to check
     * @return true if the notification is from supported VoIP app and indicates a missed call
     */
    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        // Checks run cheapest first: spam blocker state, package set, notification presence, then
        // tag, text and extras. The first failing check returns false.
        logger.debug("canHandle: checking ${sbn.packageName}, key=${sbn.key}")

        // Early exit if spam blocker is disabled
        if (spamBlockerChecker.isSpamBlockerDisabledByUser()) {
            logger.debug("canHandle: spam blocker disabled, rejecting")
            return false
        }

        // Fast check for VoIP app - avoid further processing
        if (!isVoipApp(sbn.packageName)) {
            logger.info("canHandle: not a VoIP app (${sbn.packageName}), rejecting")
            return false
        }

        // Ensure notification exists
        val notification = sbn.notification ?: run {
            logger.debug("canHandle: notification is null, rejecting")
            return false
        }

        // Early checks for basic indicators without heavy processing
        val tag = sbn.tag
        // Category is only logged; it does not affect acceptance.
        val category = NotificationCompat.getCategory(notification)
        val extras = notification.extras
        val title = sbn.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString().orEmpty()
        val text = sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString().orEmpty()

        logger.debug("canHandle: VoIP missed call check - tag=$tag, category=$category, text='$text'")

        // Quick checks for missed call indicators
        val hasMissedCallTag = MissedCallTextMatcher.matchesMissedCallTag(tag)
        // A match on either the tag or the text counts as a missed-call indicator.
        val hasMissedCallText = MissedCallTextMatcher.matchesMissedCallText(text)
        // Only key presence is tested, not the values; null extras count as absent.
        val hasPeopleList = extras?.containsKey("android.people.list") == true
        val hasMessages = extras?.containsKey("android.messages") == true

        // Acceptance needs both a tag or text match and either a people list or messages entry.
        logger.debug("canHandle: hasMissedCallTag=$hasMissedCallTag, hasMissedCallText=$hasMissedCallText, hasPeopleList=$hasPeopleList, hasMessages=$hasMessages")

        // Fail fast if no missed call indicators
        if (!hasMissedCallTag && !hasMissedCallText) {
            logger.debug("canHandle: no missed call indicators, rejecting")
            return false
        }

        // Quick contact access check (people.list or messages)
        if (!hasPeopleList && !hasMessages) {
            logger.debug("canHandle: no phone number info, rejecting")
            return false
        }

        logger.debug("canHandle: VoIP missed call notification detected, accepting")
        return true
    }

    /**
     * Process incoming notification and handle missed call.
     * Extracts and logs the notification data, then publishes the notification.
     *
     * @param sbn StatusBarNotification containing the missed call
     * @param onPublish Callback to publish the processed notification
     */
    override fun processNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        // Debug: Missed call notification posted
        logger.debug("Missed call notification posted: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        logger.info("Missed call notification details: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")

        val cidNotification = CidSbnNotification(
            sbn = sbn.clone()!!,
        )

        // Missing extras become empty strings, so parsing below never sees null.
        val title = sbn.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString().orEmpty()
        val text = sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString().orEmpty()
        val subText = sbn.notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString().orEmpty()
        val packageName = sbn.packageName
        
        logger.debug("Missed call from ${getAppName(packageName)}: title='$title', text='$text', subText='$subText'")
        
        // Parse number of missed calls
        val missedCallsCount = parseMissedCallCount(text, subText)
        
        // The count is only logged; the published notification is the same either way.
        if (missedCallsCount > 1) {
            logger.debug("Multiple missed calls: $missedCallsCount")
        }

        // Notify callback
        onPublish(cidNotification)
    }
    
    /**
     * Tries each regex against text, then subText, and returns the first capture group that parses
     * as an Int. If none does, a subText that is a plain number is used, else 1. Example: no regex
     * match and subText "4" gives 4. Digits beyond the Int range fail toIntOrNull and fall
     * through.
     */
    private fun parseMissedCallCount(text: String, subText: String): Int {
        // Try various patterns to extract the number
        val patterns = MissedCallTextMatcher.getMissedCallRegexes()

        for (pattern in patterns) {
            for (source in listOf(text, subText)) {
                val result = pattern.find(source)
                // Patterns without a first capture group never yield a count.
                result?.groupValues?.getOrNull(1)?.toIntOrNull()?.let { return it }
            }
        }
        
        // If subText is a plain number, take it
        subText.toIntOrNull()?.let { return it }

        return 1 // Default is one missed call
    }
    
    /**
     * Signal and any unknown package fall back to the raw package name.
     */
    private fun getAppName(packageName: String): String {
        return when (packageName) {
            "com.whatsapp" -> "WhatsApp"
            "com.viber.voip" -> "Viber"
            "org.telegram.messenger" -> "Telegram"
            else -> packageName
        }
    }
    
    private fun isVoipApp(packageName: String): Boolean {
        return packageName in VOIP_PACKAGES
    }

    /**
     * Cleanup resources used by the handler.
     * No resources to cleanup currently.
     */
    override fun shutdown() {
        logger.debug("shutdown")
    }

    /**
     * Forwards to Debug.Log under a fixed tag.
     */
    class Logger(val tag: String) {
        fun debug(message: String) {
            Debug.Log.debug(tag, message)
        }

        fun info(message: String) {
            Debug.Log.info(tag, message)
        }
    }
}
