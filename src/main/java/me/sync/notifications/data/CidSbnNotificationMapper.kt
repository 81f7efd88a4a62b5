/*
 * Turns a posted status bar notification into a CidSbnNotificationFull, and its messages into
 * CidSmsMessage records. mapNotification must run off the main thread. It reads the sender, phone,
 * text, alias and messages from the notification, and can fill in a number and name from the
 * messenger's VoIP contacts. It then queues the messenger's bitmap for a background face check and
 * builds either a minimal or a full result. The companion's package sets decide which apps count
 * as dialers or messengers, and which one is the default SMS app.
 */
package me.sync.notifications.data

import android.content.Context
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Named
import me.sync.common.debug.Debug
import me.sync.common.defaultDialerPackage
import me.sync.common.defaultSmsPackage
import unnamed.ActionHandler
import unnamed.CallAction2
import unnamed.CidSbnNotification
import unnamed.FaceDetectorHelper
import unnamed.NotificationIconHelper
import unnamed.NotificationPhoneExtractor
import unnamed.ResettableScope
import unnamed.VoipContactsHelper
import unnamed.VoipSbnIconCache
import unnamed.ensureNotMainThread
import unnamed.ServerClock.getServerTimeMillis
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope

/**
 * Holds no mutable state of its own; the only asynchronous work is the photo save launched on
 * iconsScope, so callers get their result before any photo is stored.
 */
class CidSbnNotificationMapper @Inject constructor(
    private val context: Context,
    private val notificationHelper: NotificationPhoneExtractor,
    private val iconHelper: NotificationIconHelper,
    private val actionHandler: ActionHandler,
    private val voipContactsHelper: VoipContactsHelper,
    private val voipSbnIconCache: VoipSbnIconCache,
    @Named("iconsScope") private val iconsScope: ResettableScope
) {
    /**
     * Raw fields read from one notification before any contact lookup; resolvePhoneNumber returns
     * an altered copy rather than changing it.
     */
    data class NotificationBaseInfo(
        val person: SbnPerson?,
        val phone: String?,
        val text: String?,
        val smsSenderAlias: String?,
        val messages: List<SbnMessage>
    ) {
        /**
         * Picks the minimal or the full result in buildNotification; person and text alone don't
         * count, so a notification with only a sender name and text gets the minimal form.
         */
        fun hasContactInfo(): Boolean {
            return phone != null || smsSenderAlias != null || messages.isNotEmpty()
        }
    }

    /**
     * The phone lookup runs before processVoipContactPhoto so that a number found only among VoIP
     * contacts can still key the saved photo.
     */
    fun mapNotification(
        sbnNotification: CidSbnNotification,
        // Looks the phone number up among the messenger's contacts by the names shown in the notification
        resolvePhoneNumberFromContactsBook: Boolean = false,
        // Accepts a sender person that carries only a name
        supportOnlyName: Boolean = false
    ): CidSbnNotificationFull {
        // Callers must invoke this from a background thread; ensureNotMainThread enforces that
        // precondition before any helper reads the notification.
        ensureNotMainThread()

        val sbn = sbnNotification.sbn

        // Samsung dialer notifications always get the name-only allowance, so a person carrying
        // just a name is kept even when supportOnlyName is false.
        var baseInfo = extractBaseInfo(sbn, supportOnlyName || samsungDialerPackages.contains(sbn.packageName))

        if (resolvePhoneNumberFromContactsBook) {
            // Skipped by default, in which case the person and phone stay exactly as the
            // notification supplied them.
            baseInfo = resolvePhoneNumber(sbn, baseInfo)
        }

        // Runs for every mapped notification but does nothing unless the package is a listed
        // messenger and both a bitmap and a phone number are present.
        processVoipContactPhoto(sbn, baseInfo.phone)

        return buildNotification(sbn, baseInfo)
    }

    /**
     * Null in gives null out; otherwise the message goes through toSmsMessage, which parses its
     * ticker.
     */
    fun mapSmsMessage(message: SbnMessage?): CidSmsMessage? {
        return message?.toSmsMessage()
    }

    /**
     * Each field comes from a separate NotificationPhoneExtractor call, and none of them depends
     * on another.
     */
    private fun extractBaseInfo(
        sbn: StatusBarNotification,
        onlyName: Boolean
    ) = NotificationBaseInfo(
        person = notificationHelper.getSenderPerson(sbn, onlyName),
        phone = notificationHelper.findPhone(sbn),
        text = notificationHelper.getTextString(sbn),
        smsSenderAlias = notificationHelper.findAlias(sbn),
        messages = notificationHelper.getMessages(sbn),
    )

    /**
     * A phone already in the notification beats the VoIP one. The name used is the query that
     * matched, which may be the title or text rather than the person name. Example: no
     * notification phone, and the lookup matches the query 'Anna' to a number, so the person is
     * rebuilt with name 'Anna' and that number.
     */
    private fun resolvePhoneNumber(
        sbn: StatusBarNotification,
        baseInfo: NotificationBaseInfo
    ): NotificationBaseInfo {
        val voipInfo = lookupVoipContact(sbn, baseInfo.person)
        var phoneNumber = voipInfo.first
        if (baseInfo.phone != null) {
            phoneNumber = baseInfo.phone
        }
        val name = voipInfo.second
        // Without a VoIP match, an existing person still gets the phone and package stamped on it;
        // with no person at all the result stays null.
        val person = if (name != null) {
            createPerson(sbn, baseInfo.person, phoneNumber, name)
        } else {
            baseInfo.person?.copyPersonWith(phoneNumber, sbn.packageName)
        }

        return baseInfo.copy(person = person, phone = phoneNumber)
    }

    /**
     * Only fetching the bitmap happens on the caller's thread; face detection and the cache write
     * run later in iconsScope, so mapping doesn't wait for them.
     */
    private fun processVoipContactPhoto(
        sbn: StatusBarNotification,
        phoneNumber: String?
    ) {
        val packageName = sbn.packageName
        if (packageName.isMessengerPackage()) {
            val bitmap = iconHelper.getNotificationBitmap(sbn)
            Debug.Logger2.logInfo(LOGGER_TAG, "processVoipContactPhoto: bitmap: $bitmap")

            if (bitmap != null && phoneNumber != null) {
                iconsScope.launch {
                    coroutineScope {
                        savePhoto(sbn.packageName, phoneNumber, bitmap)
                    }
                }
            }
        }
    }

    /**
     * A bitmap without a detected face is treated as a generic icon, and any icon cached earlier
     * for that package and number is removed so an older one doesn't linger.
     */
    private suspend fun savePhoto(
        packageName: String,
        phoneNumber: String,
        bitmap: Bitmap
    ) {
        if (FaceDetectorHelper.hasFace(bitmap)) {
            voipSbnIconCache.saveIcon(packageName, phoneNumber, bitmap)
            Debug.Logger2.logInfo(LOGGER_TAG, "Contact photo saved for $phoneNumber")
        } else {
            voipSbnIconCache.removeIcon(packageName, phoneNumber)
            Debug.Logger2.logInfo(LOGGER_TAG, "Non-contact photo removed for $phoneNumber")
        }
    }

    // Searches the messenger's VoIP contacts by the person name, the title and the text of the notification
    private fun lookupVoipContact(
        sbn: StatusBarNotification,
        person: SbnPerson?
    ): Pair<String?, String?> {
        val packageName = sbn.packageName
        if (packageName.isMessengerPackage()) {
            // Nulls are dropped, so zero to three queries are tried in order: person name, title,
            // then text.
            val searchedWords = listOfNotNull(
                person?.name,
                notificationHelper.getTitleString(sbn),
                notificationHelper.getTextString(sbn),
            )

            for ((index, searchQuery) in searchedWords.withIndex()) {
                val numbers = voipContactsHelper.findVoipNumbers(searchQuery, sbn.packageName)
                Debug.Logger2.logInfo(
                    LOGGER_TAG,
                    "VoIP lookup [$index]: '$searchQuery' → ${numbers?.size ?: 0} numbers"
                )
                // Only the first number of the first matching query is used; a null or empty
                // result moves on to the next query.
                val voipNumber = numbers?.firstOrNull()
                if (voipNumber != null) {
                    Debug.Logger2.logInfo(
                        LOGGER_TAG,
                        "VoIP lookup SUCCESS: '$searchQuery' → $voipNumber"
                    )
                    return Pair(voipNumber, searchQuery)
                }
            }
            Debug.Logger2.logInfo(
                LOGGER_TAG,
                "VoIP lookup FAILED: person=${person?.name}, title=${notificationHelper.getTitleString(sbn)}"
            )
        }

        // Non-messenger packages and failed lookups both give (null, null), which
        // resolvePhoneNumber treats as no match.
        return Pair(null, null)
    }

    /**
     * Single-field pass-throughs that skip the full mapping, its thread check and the contact
     * lookup.
     */
    fun getSbnPhoneNumber(sbn: StatusBarNotification): String? {
        return notificationHelper.findPhone(sbn)
    }

    fun getSbnTitle(sbn: StatusBarNotification): String? {
        return notificationHelper.getTitleString(sbn)
    }

    /**
     * The minimal result carries only the notification, text and person, leaving intents, call
     * actions and flags at CidSbnNotificationFull's defaults.
     */
    private fun buildNotification(sbn: StatusBarNotification, baseInfo: NotificationBaseInfo): CidSbnNotificationFull {
        if (!baseInfo.hasContactInfo()) {
            return CidSbnNotificationFull(
                sbn = sbn,
                text = baseInfo.text,
                sbnPerson = baseInfo.person
            )
        }

        return buildFullNotification(sbn, baseInfo)
    }

    /**
     * isDefaultCallerApp covers the default dialer plus the listed Samsung and AOSP dialers, while
     * isDefaultSmsApp covers the default SMS package only. callIsVideo is true when either video
     * check reports true.
     */
    private fun buildFullNotification(
        sbn: StatusBarNotification,
        baseInfo: NotificationBaseInfo
    ): CidSbnNotificationFull = CidSbnNotificationFull(
        sbn = sbn,
        phone = baseInfo.phone,
        smsSenderAlias = baseInfo.smsSenderAlias,
        sbnPerson = baseInfo.person,
        text = baseInfo.text,
        messages = baseInfo.messages,
        // Intent actions
        contentIntent = notificationHelper.getContentIntent(sbn),
        fullScreenIntent = notificationHelper.getFullScreenIntent(sbn),
        answerIntent = notificationHelper.getAnswerIntent(sbn),
        hangUpIntent = notificationHelper.getHangUpIntent(sbn),
        // Own actions
        answerIncomingCallAction = actionHandler.findAction(sbn, CallAction2.ANSWER_INCOMING_CALL),
        dismissActiveCallAction = actionHandler.findAction(sbn, CallAction2.DISMISS_ACTIVE_CALL),
        rejectIncomingCallAction = actionHandler.findAction(sbn, CallAction2.REJECT_INCOMING_CALL),

        hasChronometer = notificationHelper.isCallNotification(sbn),
        isDefaultCallerApp = sbn.isVoipNotification(context),
        isIncomingCallByRemoteViewActions = notificationHelper.hasCallTextInRemoteViews(sbn),
        isDefaultSmsApp = sbn.isOwnAppNotification(context),
        callIsVideo = notificationHelper.isVideoCall(sbn) || notificationHelper.isVideoCallFlag(sbn),
        callType = notificationHelper.getCallType(sbn)
    )

    /**
     * Starts from the existing person when there is one, so its other fields survive; name, phone
     * and package are always overwritten, even with null.
     */
    private fun createPerson(
        sbn: StatusBarNotification,
        existingPerson: SbnPerson?,
        phone: String?,
        name: String?
    ): SbnPerson {
        return (existingPerson?.buildUpon() ?: SbnPerson.newBuilder())
            .setName(name)
            .setPhoneNumber(phone)
            .setPkg(sbn.packageName)
            .build()
    }

    /**
     * The ticker is parsed once and shared by the body and sender choices. A message without a
     * time is stamped with the server clock at conversion, so converting the same message twice
     * can give different timestamps.
     */
    private fun SbnMessage.toSmsMessage(): CidSmsMessage {
        val parsedTicker = notificationHelper.parseTicker(ticker)
        val messageText = getMessageText(parsedTicker)
        val senderName = getMessageSender(parsedTicker)

        return CidSmsMessage.newBuilder()
            .setPhoneNumber(phoneNumber)
            .setSenderName(senderName)
            .setSenderAlias(smsSenderAlias)
            .setBody(messageText)
            .setTimestamp(time ?: getServerTimeMillis())
            .setSbnPerson(person)
            .setMediaUri(mediaUri)
            .setMediaType(mediaType)
            .setSbnKey(sbnKey)
            .build()
    }

    /**
     * When the content is hidden as sensitive, the body comes from the parsed ticker and is null
     * if the ticker could not be parsed.
     */
    private fun SbnMessage.getMessageText(parsedTicker: SbnTickerInfo?): String? {
        return if (isSensitiveContentHiddenMessage) {
            parsedTicker?.message
        } else {
            text
        }
    }
    /**
     * The message's own sender wins; the ticker's sender is only a fallback when that is null.
     */
    private fun SbnMessage.getMessageSender(parsedTicker: SbnTickerInfo?): String? {
        return sender ?: parsedTicker?.senderName
    }

    /**
     * Keeps every other field of the person; a null phoneNumber is handed to the builder
     * unchanged.
     */
    private fun SbnPerson.copyPersonWith(phoneNumber: String?, packageName: String): SbnPerson {
        return this.buildUpon()
            .setPhoneNumber(phoneNumber)
            .setPkg(packageName)
            .build()
    }

    companion object {
        private const val LOGGER_TAG = "CidSbnNotificationMapper"

        /**
         * These packages get the name-only allowance in mapNotification and also count as dialers
         * in isVoipNotification.
         */
        val samsungDialerPackages = setOf("com.samsung.android.incallui", "com.samsung.android.dialer")
        /**
         * Counted as dialers only; unlike the Samsung set, they don't get the name-only allowance.
         */
        val aospDialerPackages = setOf("com.android.incallui", "com.android.contacts")
        /**
         * Keys decide what counts as a messenger for photo caching and VoIP lookup; values are the
         * display names returned by lookupAppName.
         */
        val messengerAppNames =
            mapOf(
                "org.telegram.messenger" to "Telegram",
                "com.whatsapp" to "WhatsApp",
                "com.viber.voip" to "Viber",
                "org.thoughtcrime.securesms" to "Signal"
            )

        /**
         * True for the current default dialer or any package in the Samsung or AOSP dialer sets.
         */
        fun StatusBarNotification.isVoipNotification(context: Context): Boolean {
            return packageName == defaultDialerPackage(context) ||
                samsungDialerPackages.contains(packageName) ||
                aospDialerPackages.contains(packageName)
        }

        /**
         * True only when the posting package equals the current default SMS package.
         */
        fun StatusBarNotification.isOwnAppNotification(context: Context): Boolean {
            return packageName == defaultSmsPackage(context)
        }

        fun String.isMessengerPackage(): Boolean {
            return messengerAppNames.containsKey(this)
        }
    }
}
