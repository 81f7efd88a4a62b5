package unnamed

import com.dormezo.utils.unsafeLazy
import android.app.Notification
import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import androidx.core.os.BundleCompat
import com.dormezo.utils.unsafeLazy
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.notifications.data.SbnMessage
import me.sync.notifications.data.SbnPerson
import me.sync.notifications.data.SbnTickerInfo
import me.sync.notifications.data.NotificationPackages.getTickerText

@Singleton
class NotificationPhoneExtractor @Inject constructor(
    private val phoneNumberHelper: PhoneNumberFormatter2,
    private val deviceContactRepository: DeviceContactRepository2,
) {

    /**
     * Person-based resolution exists only on API 28 and above. Elsewhere this is null, and every
     * person lookup falls through to the next source.
     */
    private val personExtractor: NotificationPersonResolver2? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotificationPersonResolver(phoneNumberHelper, deviceContactRepository)
        } else null

    fun getPeopleUris(sbn: StatusBarNotification): List<String> {
        // Keeps only contacts-provider URIs, so tel: or mailto: entries in android.people never
        // reach the contact lookup.
        return sbn.getStringList("android.people").filter { uri ->
            uri.startsWith(ContactsContract.AUTHORITY_URI.toString())
        }
    }

    fun getSenderPerson(
        sbn: StatusBarNotification,
        supportOnlyNamePerson: Boolean,
    ): SbnPerson? {
        return personExtractor?.findSbnPerson(sbn, supportOnlyNamePerson)
    }

    /**
     * Tries each source in a fixed order and returns the first non-null phone. Reordering the
     * steps changes which number wins when a notification carries several. Any exception ends the
     * search with null.
     */
    fun findPhone(notification: StatusBarNotification): String? {
        try {
            // Lookups read a clone of the notification rather than the instance the caller passed
            // in.
            val sbn = notification.clone()
            if (isVoipPackage(sbn.packageName)) {
                Debug.Logger.logDebug(TAG, "Processing VoIP notification from: ${sbn.packageName}")
            }

            sbn.findAliasFromCallPerson()?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byCallPerson : $phone")
                return phone
            }
            findPhoneFromPersonList(sbn)?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byPersonList: $phone")
                return phone
            }
            // VoIP packages check their message history early, ahead of title and view scraping.
            // Other packages check it only as the last resort.
            if (isVoipPackage(sbn.packageName)) {
                findPhoneInMessages(sbn)?.let { phone ->
                    Debug.Logger.logDebug(TAG, "Got phone byMessages (VoIP): $phone")
                    return phone
                }
            }
            sbn.findPhoneInTitle()?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byTitle: $phone")
                return phone
            }
            sbn.findPhoneInBigOrContentView()?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone ByRemoteViews: $phone")
                return phone
            }
            sbn.findPhoneFromPhoneNumber()?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone by phoneNumber: $phone")
                return phone
            }
            findPhoneInText(sbn)?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byText: $phone")
                return phone
            }
            findPhoneFromPeopleUri(sbn)?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byPeopleUri: $phone")
                return phone
            }
            sbn.findPhoneInWearableExtensions()?.let { phone ->
                Debug.Logger.logDebug(TAG, "Got phone byWearableExtension: $phone")
                return phone
            }
            if (!isVoipPackage(sbn.packageName)) {
                findPhoneInMessages(sbn)?.let { phone ->
                    Debug.Logger.logDebug(TAG, "Got phone byMessages: $phone")
                    return phone
                }
            }
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    fun findAlias(notification: StatusBarNotification): String? {
        val sbn = notification.clone()
        try {
            sbn.findAliasInWearableExtensions()?.let { alias ->
                Debug.Logger.logDebug(TAG, "Got alias byWearableExtension: $alias")
                return alias
            }
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    fun getTitleString(sbn: StatusBarNotification): String? {
        return try {
            sbn.getNotificationString("android.title")
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun getTextString(sbn: StatusBarNotification?): String? {
        return try {
            sbn.getNotificationString("android.text")
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun isCallNotification(sbn: StatusBarNotification): Boolean {
        try {
            if (isChronometer(sbn)) return true
            // The expanded view is checked before the collapsed one. Either one containing the
            // chronometer pattern is enough.
            if (sbn.notification.bigContentView.hasCallActionViews()) {
                return true
            }
            return sbn.notification.contentView.hasCallActionViews()
        } catch (t: Throwable) {
            logError(t)
        }
        return false
    }

    fun hasCallTextInRemoteViews(sbn: StatusBarNotification): Boolean {
        try {
            if (sbn.notification.bigContentView.hasCallText()) {
                return true
            }
            return sbn.notification.contentView.hasCallText()
        } catch (t: Throwable) {
            logError(t)
        }
        return false
    }

    fun isVideoCall(sbn: StatusBarNotification): Boolean {
        try {
            val extras = sbn.extra
            // An absent extra or absent bundle reads as false.
            if (extras?.getBoolean("android.callIsVideo", false) == true) return true
        } catch (t: Throwable) {
            logError(t)
        }
        return false
    }

    fun getCallType(sbn: StatusBarNotification): Int {
        return try {
            val extras = sbn.extra
            // An absent extra or absent bundle reads as 0.
            extras?.getInt("android.callType", 0) ?: 0
        } catch (t: Throwable) {
            logError(t)
            0
        }
    }

    fun getContentIntent(notification: StatusBarNotification?): PendingIntent? {
        notification ?: return null
        return try {
            notification.notification?.contentIntent
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun getFullScreenIntent(notification: StatusBarNotification?): PendingIntent? {
        notification ?: return null
        return try {
            notification.notification?.fullScreenIntent
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun getAnswerIntent(notification: StatusBarNotification): PendingIntent? {
        return try {
            val sbnClone = notification.clone()
            val extras = sbnClone.extra
            extras?.let { BundleCompat.getParcelable(it, "android.answerIntent", PendingIntent::class.java) }
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun getHangUpIntent(notification: StatusBarNotification): PendingIntent? {
        return try {
            val sbnClone = notification.clone()
            val extras = sbnClone.extra
            extras?.let { BundleCompat.getParcelable(it, "android.hangUpIntent", PendingIntent::class.java) }
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun isChronometer(sbn: StatusBarNotification): Boolean {
        return try {
            sbn.extra?.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER, false) == true
        } catch (t: Throwable) {
            logError(t)
            false
        }
    }

    fun getMessages(
        sbn: StatusBarNotification,
    ): List<SbnMessage> {
        return try {
            // Both wearable scans run on first use only. The result is then shared by every
            // message in the bundle, so they run at most once per call.
            val wearablePhone = unsafeLazy { sbn.findPhoneInWearableExtensions() }
            val wearableAlias = unsafeLazy { sbn.findAliasInWearableExtensions() }
            sbn.extra
                ?.let { extras ->
                    BundleCompat.getParcelableArray(extras, Notification.EXTRA_MESSAGES, Parcelable::class.java)
                }
                ?.filterIsInstance<Bundle>()
                ?.map { bundle ->
                    val (resolvedPerson, smsAlias) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        personExtractor?.resolvePerson(bundle, sbn, wearableAlias.value)
                            ?: Pair(null, wearableAlias.value)
                    } else {
                        Pair(null, wearableAlias.value)
                    }

                    val sender = bundle.getStringExtra("sender")
                    val text = bundle.getStringExtra("text")
                    val time = bundle.getLong("time")

                    // Phone precedence is the resolved person, then the raw sender string if it
                    // validates as a number, then the wearable extensions, then the ticker.
                    val phoneNumber = resolvedPerson?.findPhoneInPerson()
                        ?: phoneNumberHelper.normalizeAndValidate(sender)
                        ?: wearablePhone.value
                        ?: sbn.findPhoneInTicker()

                    val mediaUri = try {
                        // The message URI may be stored as a Parcelable Uri or as a plain string.
                        // Both forms are accepted, and a failure only drops the media URI, not the
                        // message.
                        BundleCompat.getParcelable(bundle, "uri", Uri::class.java)
                            ?: bundle.getString("uri")?.let(Uri::parse)
                    } catch (t: Throwable) {
                        logError(t)
                        null
                    }
                    val mediaType = bundle.getStringExtra("type")

                    SbnMessage.newBuilder()
                        .setPhoneNumber(phoneNumber)
                        .setText(text)
                        .setTime(time)
                        .setTicker(getTickerText(sbn))
                        .setSmsSenderAlias(smsAlias)
                        .setPerson(resolvedPerson?.copy(name = sanitizeName(resolvedPerson.name))
                            ?.takeIf { it.hasName })
                        .setSender(sanitizeName(sender.stripControlChars()))
                        .setMediaUri(mediaUri)
                        .setMediaType(mediaType)
                        .setSbnKey(sbn.key)
                        .build()
                }
                ?.filter { !it.isEmpty || it.hasTicker }
                ?.onEach { msg ->
                    Debug.Logger.logDebug(TAG, "msg : $msg # ${msg.ticker}")
                }
                ?.toList()
                .orEmpty()
        } catch (t: Throwable) {
            logError(t)
            emptyList()
        }
    }

    fun findPhoneInText(sbn: StatusBarNotification): String? {
        return try {
            sbn.getNotificationString("android.text").normalizePhoneNumber()
                ?.let { phoneNumberHelper.validatePhoneNumber(it) }
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun findPhoneFromPersonList(sbn: StatusBarNotification): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null
        val resolver = personExtractor ?: return null

        val pl = resolver.extractPersonList(sbn) ?: return null
        // A notification without a person list yields null without scanning the remote views.
        if (!pl.hasPersonList) return null
        pl.phone?.let { return it }
        return sbn.findPhoneInBigOrContentView()
    }

    /**
     * The extra may be stored as String[], ArrayList<String> or CharSequence[]. Each form is tried
     * in turn, a type mismatch is swallowed, and the first non-empty list wins.
     */
    private fun StatusBarNotification.getStringList(key: String): List<String> {
        runCatching {
            val strings = extra?.getStringArray(key)
            strings?.toList().orEmpty()
        }.getOrDefault(emptyList()).let { if (it.isNotEmpty()) return it }
        runCatching {
            val stringList = extra?.getStringArrayList(key)
            stringList?.toList().orEmpty()
        }.getOrDefault(emptyList()).let { if (it.isNotEmpty()) return it }
        runCatching {
            val charSequences = extra?.getCharSequenceArray(key)
            charSequences?.toList()?.map { it.toString() }.orEmpty()
        }.getOrDefault(emptyList()).let { if (it.isNotEmpty()) return it }
        return emptyList()
    }

    fun findPhoneFromPeopleUri(sbn: StatusBarNotification): String? {
        val uri = getPeopleUris(sbn).firstOrNull() ?: return null
        return findPhoneByPeopleUri(uri)
    }

    private fun StatusBarNotification.findPhoneInTitle(): String? {
        return try {
            getNotificationString("android.title").normalizePhoneNumber()
                ?.let { phoneNumberHelper.validatePhoneNumber(it) }
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    private fun findPhoneByPeopleUri(uri: String): String? {
        try {
            val contactByLookupUri = deviceContactRepository.findDeviceContactByUri(uri)
            if (contactByLookupUri == null) return null
            Debug.Logger.logDebug(TAG, "getByPeopleUri: got contact: $contactByLookupUri")

            if ((contactByLookupUri.phones?.size ?: 0) > 1) {
                Debug.Logger.logDebug(TAG, "getByPeopleUri: got several phones: ${contactByLookupUri.phones?.size ?: 0}")
            }

            // When the contact has several phones, only the first non-blank number is used,
            // converted to E.164.
            return contactByLookupUri.phones
                ?.map { phoneNumberInfo -> phoneNumberInfo.number }
                ?.firstOrNull { number -> !number.isBlank() }
                ?.nullIfBlank()
                ?.let { phoneNumberHelper.e164(it) }
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    fun findPhoneInMessages(
        sbn: StatusBarNotification,
    ): String? {
        try {
            // The newest message wins. A message without a time counts as 0, so it loses to any
            // timed one.
            val msg = getMessages(sbn).maxByOrNull { msg -> msg.time ?: 0L }
                ?: return null

            // The message's own phone is preferred over the phone on its attached person.
            return msg.phoneNumber
                ?: msg.person?.phoneNumber
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    /**
     * Tries the person's phone field, then its name, content URI and key. The first value that
     * normalizes to a valid number wins.
     */
    private fun SbnPerson.findPhoneInPerson(): String? {
        if (this.hasPhone) {
            phoneNumberHelper.normalizeAndValidate(phoneNumber)?.let { return it }
        }
        phoneNumberHelper.normalizeAndValidate(name)?.let { return it }
        phoneNumberHelper.normalizeAndValidate(contentUri?.toString())?.let { return it }
        phoneNumberHelper.normalizeAndValidate(key)?.let { return it }

        return null
    }

    private fun StatusBarNotification.findPhoneInTicker(): String? {
        return try {
            val tickerText = getTickerText(this)
            parseTicker(tickerText)?.phoneNumber
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    private fun normalizeName(senderName: String?): String? {
        try {
            // Returns a value only when the text contains something that validates as a phone
            // number; plain names give null.
            senderName.normalizePhoneNumber()
                ?.let { onlyDigits ->
                    phoneNumberHelper.validatePhoneNumber(onlyDigits)
                        ?.let { phone -> return phone }
                }
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    private fun StatusBarNotification.findPhoneInWearableExtensions(): String? {
        try {
            // Path: wearable EXTENSIONS, then actions, then each action's REMOTE_INTENT bundle,
            // then its nested "extras". The first action yielding a phone ends the function
            // through the forEach return.
            extra
                ?.let { BundleCompat.getParcelable(it, "android.wearable.EXTENSIONS", Bundle::class.java) }
                ?.let { BundleCompat.getParcelableArrayList(it, "actions", Notification.Action::class.java) }
                ?.asSequence()
                ?.mapNotNull { def -> def.getWearableRemoteIntentExtras() }
                ?.mapNotNull { bundle -> bundle.getNestedExtras() }
                ?.map { bundle -> bundle.parseWearableInfo() }
                ?.filter { info -> info.phoneOrParticipant != null }
                ?.forEach { info -> return info.phoneOrParticipant }

        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    private data class WearableInfo(
        val phoneNumber: String?,
        val otherParticipantMsisdn: String?,
    ) {
        /**
         * phone_number takes priority over other_participant_msisdn.
         */
        val phoneOrParticipant get() = phoneNumber ?: otherParticipantMsisdn
    }

    private data class WearableAliasInfo(
        val phoneNumber: String?,
        val otherParticipantMsisdn: String?,
        val conversationName: String?,
    ) {
        /**
         * Falls back to the conversation name, so the alias may be a display name rather than a
         * number.
         */
        val phoneOrAlias get() = phoneNumber ?: otherParticipantMsisdn ?: conversationName
    }

    private fun Bundle.parseWearableInfo(): WearableInfo {
        val otherP = getStringExtra("other_participant_msisdn")?.normalizePhoneNumber()
            ?.let { phoneNumberHelper.validatePhoneNumber(it) }
        val phone = getStringExtra("phone_number").normalizePhoneNumber()
            ?.normalizePhoneNumber()
            ?.let { phoneNumberHelper.validatePhoneNumber(it) }
        return WearableInfo(phoneNumber = phone, otherParticipantMsisdn = otherP)
    }

    private fun Bundle.parseWearableAliasInfo(): WearableAliasInfo {
        // Values are normalized and trimmed but not validated as phone numbers, unlike the
        // phone-only parse above.
        val otherP = decodePhoneNumber(getStringExtra("other_participant_msisdn"))?.trim()
        val phone = decodePhoneNumber(getStringExtra("phone_number"))?.trim()
        val convName = decodePhoneNumber(getStringExtra("conversation_name"))?.trim()
        return WearableAliasInfo(
            phoneNumber = phone,
            otherParticipantMsisdn = otherP,
            conversationName = convName,
        )
    }

    private fun StatusBarNotification.findAliasInWearableExtensions(): String? {
        try {
            extra
                ?.let { BundleCompat.getParcelable(it, "android.wearable.EXTENSIONS", Bundle::class.java) }
                ?.let { BundleCompat.getParcelableArrayList(it, "actions", Notification.Action::class.java) }
                ?.asSequence()
                ?.mapNotNull { def -> def.getWearableRemoteIntentExtras() }
                ?.mapNotNull { bundle -> bundle.getNestedExtras() }
                ?.map { bundle -> bundle.parseWearableAliasInfo() }
                ?.filter { info -> info.phoneOrAlias != null }
                ?.forEach { info -> return info.phoneOrAlias }

        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    /**
     * The key may hold a CharSequence or a String. A read failure on the first form falls back to
     * getString, and a second failure yields null.
     */
    private fun StatusBarNotification?.getNotificationString(key: String): String? {
        if (this == null) return null
        try {
            this.extra?.getCharSequence(key)?.let { return it.toString() }
        } catch (t: Throwable) {
            // Fall back to a plain string value when the extra is not a CharSequence
            try {
                return this.extra?.getString(key)
            } catch (ignored: Throwable) {
            }
        }
        return null
    }

    private fun Bundle?.getStringExtra(key: String): String? {
        if (this == null) return null
        try {
            return this.getCharSequence(key)?.toString()
        } catch (t: Throwable) {
            // Fall back to a plain string value when the extra is not a CharSequence
            try {
                return this.getString(key)
            } catch (ignored: Throwable) {
            }
        }
        return null
    }

    data class ReflectionAction(val name: String, val value: String)

    private fun ArrayList<*>.hasCallActionMethods(): Boolean {
        try {
            // Keeps only actions whose runtime class is simply named ReflectionAction. Each one is
            // reduced to the name of its superclass's first declared field and the first String
            // value among that superclass's fields. A pair can match the pattern below only when
            // that field is named methodName.
            val callMethods = map { action ->
                action?.takeIf {
                    it.javaClass.simpleName == "ReflectionAction"
                }
            }
                .filterNotNull()
                .map { action -> action to action.javaClass.superclass.kotlin }
                .map { (action, clazz) ->
                    val mClassNameField = clazz.java.declaredFields.map { it.name }.firstOrNull()

                    if (mClassNameField != null) {
                        val fieldValues = clazz.java.declaredFields.onEach {
                            it.isAccessible = true
                        }.map {
                            it.get(action)
                        }.filterIsInstance<String>()
                        val mClassName = fieldValues.firstOrNull()
                        if (mClassName != null) {
                            ReflectionAction(mClassNameField, mClassName)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }.filterNotNull()

            // Matches only when setBase, setFormat and setStarted appear consecutively and in this
            // order among the reflected actions. This is the sequence a chronometer view receives,
            // so a timer in the layout marks a call.
            val callMethod = Collections.indexOfSubList(
                callMethods,
                listOf(
                    ReflectionAction("methodName", "setBase"),
                    ReflectionAction("methodName", "setFormat"),
                    ReflectionAction("methodName", "setStarted")
                )
            )
            return callMethod >= 0
        } catch (t: Throwable) {
            logError(t)
        }
        return false
    }

    private fun RemoteViews?.hasCallActionViews(): Boolean {
        this ?: return false
        return try {
            getRemoteActions()?.hasCallActionMethods() ?: false
        } catch (t: Throwable) {
            logError(t)
            false
        }
    }

    private fun RemoteViews?.hasCallText(): Boolean {
        this ?: return false
        return try {
            collectStringFieldValues().distinct().any { isCallWord(it) }
        } catch (t: Throwable) {
            logError(t)
            false
        }
    }

    private fun StatusBarNotification.findPhoneInBigOrContentView(): String? {
        try {
            findPhoneInRemoteViews(notification.bigContentView)?.let { return it }
            findPhoneInRemoteViews(notification.contentView)?.let { return it }
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    private fun RemoteViews?.getRemoteActions(): ArrayList<*>? {
        this ?: return null
        try {
            // Reads the private mActions list by reflection. If the field is missing or holds no
            // ArrayList, the result is null and callers treat it as "no data".
            return this::class.java.declaredFields.orEmpty().filterNotNull()
                .filter {
                    it.name == "mActions"
                }.onEach {
                    it.isAccessible = true
                }.map { f ->
                    f.get(this)
                }.filterNotNull()
                .filterIsInstance<ArrayList<*>>()
                .firstOrNull()
        } catch (t: Throwable) {
            logError(t)
        }
        return null
    }

    private fun RemoteViews?.collectStringFieldValues(): List<String> {
        try {
            val mActions = getRemoteActions() ?: return emptyList()
            return mActions.flatMap { action ->
                action ?: return@flatMap listOf<String>()
                action::class.java.declaredFields.orEmpty().filterNotNull().map {
                    it.isAccessible = true
                    it
                }.map { handler ->
                    handler.get(action)
                }.filterNotNull().filterIsInstance<String>().distinct()
            }
        } catch (e: Exception) {
            logException(e)
        }
        return emptyList()
    }

    private fun String?.stripControlChars(): String? {
        this ?: return null
        return try {
            // [^\P{C}] matches every Unicode "Other" code point, which covers control, format,
            // private-use and unassigned characters. If the replace throws, the input is returned
            // unchanged.
            replace(Regex("[^\\P{C}]"), "")
        } catch (t: Throwable) {
            logError(t)
            this
        }
    }

    private fun sanitizeName(name: String?): String? {
        name ?: return null
        val filtered = filterCallWord(name).stripControlChars()
        // The original name is returned only when two conditions hold. It must stay non-blank
        // after call words and control characters are removed, and it must not validate as a phone
        // number. Otherwise null.
        return if (!filtered.isNullOrBlank() && isUnresolvedName(name)) name else null
    }

    private fun isUnresolvedName(sbnName: String): Boolean {
        val extract = sbnName.normalizePhoneNumber()
        val normalized = phoneNumberHelper.validatePhoneNumber(extract) != null
        return !normalized
    }

    fun isVideoCallFlag(sbn: StatusBarNotification): Boolean {
        try {
            val extras = sbn.extra

            val fromExt = extras?.getBoolean("video_call", false) == true
            if (fromExt) return true

            return false
        } catch (t: Throwable) {
            logError(t)
            return false
        }
    }

    fun isVoipPackage(packageName: String): Boolean = voipPackages.contains(packageName)

    private fun findPhoneInRemoteViews(views: RemoteViews?): String? {
        views ?: return null
        try {
            val mActions = views.getRemoteActions() ?: return null
            val fieldValues = mActions.flatMap { action ->
                action ?: return@flatMap listOf<String>()
                action::class.java.declaredFields.orEmpty().filterNotNull().map {
                    it.isAccessible = true
                    it
                }.map { handler ->
                    handler.get(action)
                }.filterNotNull().filterIsInstance<String>().distinct()
            }
            // Blank and one-character values are dropped before and after digit extraction. The
            // first value that validates as a phone number is returned.
            return fieldValues
                .asSequence()
                .filter { it.isNotBlank() }
                .distinct()
                .filterNot { it.isShortText() }
                .onEach {
                    it.logFieldValue()
                }
                .mapNotNull { it.cleanPhoneNumber() }
                .filter { it.isNotBlank() }
                .filterNot { it.isShortValue() }
                .distinct()
                .mapNotNull { phoneNumberHelper.validatePhoneNumber(it) }
                .firstOrNull()
                ?.also {
                    Debug.Logger.logDebug(TAG, "Got phone byRemoteView: $it")
                }

        } catch (t: Throwable) {
            logError(t)
        }
        return null

    }

    /**
     * The lazy first group splits at the first colon only. "Alice: hi: there" gives "Alice" and
     * "hi: there". DOT_MATCHES_ALL lets the message span several lines.
     */
    private val tickerRegex = Regex("(.*?):\\s*(.*)", RegexOption.DOT_MATCHES_ALL)

    fun parseTicker(ticker: String?): SbnTickerInfo? {
        val trimmed = ticker?.trim() ?: return null
        val match = tickerRegex.find(trimmed) ?: return null

        return try {
            val part = match.groupValues.getOrNull(1)?.trim() ?: return null
            val msg = match.groupValues.getOrNull(2)?.trim() ?: return null
            // The third field holds a phone only when the sender part itself validates as a
            // number.
            SbnTickerInfo(part, msg, normalizeName(part)).also {
                Debug.Logger.logDebug(TAG, "tickerInfo: $it")
            }
        } catch (t: Throwable) {
            logError(t)
            null
        }
    }

    fun StatusBarNotification.findPhoneFromPhoneNumber(): String? {
        return runCatching {
            getNotificationString("phoneNumber").normalizePhoneNumber()
                ?.let { phoneNumberHelper.validatePhoneNumber(it) }
        }.onFailure { logError(it) }.getOrNull()
    }

    fun StatusBarNotification.findAliasFromCallPerson(): String? {
        runCatching {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                run resolve@{
                    // With no resolver or no call-person data, the phone is taken from the remote
                    // views instead.
                    val resolver = personExtractor ?: return@resolve findPhoneInBigOrContentView()
                    val cap = (resolver.extractCallPerson(this))
                        ?: return@resolve findPhoneInBigOrContentView()
                    // If a call person exists but has no phone, the result is null and the views
                    // are not scanned. The views are scanned only when no call person was found.
                    cap.phone ?: if (cap.hasCallPerson) null else findPhoneInBigOrContentView()
                }
            } else {
                findPhoneInBigOrContentView()
            }
        }.onFailure { logError(it) }
        // Reached only when the block above threw, because its return exits the function directly.
        return null
    }

    companion object {
        private const val TAG = "SBNHelper"

        private fun String.logFieldValue() {
            Debug.Logger.logDebug(TAG, "fieldValues next: $this")
        }

        // VoIP package names that should trigger special processing
        private val voipPackages = setOf(
            "org.telegram.messenger",
            "com.whatsapp",
            "com.viber.voip"
        )

        private fun String.cleanPhoneNumber() = normalizePhoneNumber()

        /**
         * Single-character values are too short to hold a number and are skipped.
         */
        private fun String.isShortText(): Boolean = this.length < 2

        private fun String.isShortValue(): Boolean = this.length < 2

        private fun Notification.Action?.getWearableRemoteIntentExtras(): Bundle? {
            this ?: return null
            return this.extras?.getBundle("com.google.android.wearable.preview.extra.REMOTE_INTENT")
        }

        private fun Bundle.getNestedExtras(): Bundle? = this.getBundle("extras")
    }
}
