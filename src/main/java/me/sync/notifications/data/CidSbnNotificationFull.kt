/*
 * Holds one status bar notification together with the call and SMS details pulled from it: phone,
 * sender, message text or message list, pending intents, call actions and call flags. Instances
 * are immutable, and the has* flags are fixed from intent and action nullability when the object
 * is constructed. lastMessage picks the newest entry of messages by time. For an SMS-app
 * notification that has only text, it builds a message from the notification itself instead.
 * Changes go through toBuilder, which copies every field into a Builder whose setters chain and
 * whose build demands a non-null sbn.
 */
package me.sync.notifications.data

import android.app.PendingIntent
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat

data class CidSbnNotificationFull(

    val sbn: StatusBarNotification,

    val phone: String? = null,

    val smsSenderAlias: String? = null,

    val sbnPerson: SbnPerson? = null,

    /**
     * It is SMS text message
     */
    val text: String? = null,

    val messages: List<SbnMessage>? = null,


    /**
     * Main Notification action
     */
    val contentIntent: PendingIntent? = null,

    /**
     * Full screen intent of the notification
     */
    val fullScreenIntent: PendingIntent? = null,

    /**
     * Answer action
     */
    val answerIntent: PendingIntent? = null,

    /**
     * Hang up action
     */
    val hangUpIntent: PendingIntent? = null,

    /**
     * Answer action for the incoming call
     */
    val answerIncomingCallAction: NotificationCompat.Action? = null,

    /**
     * Dismiss action for the incoming/active call
     */
    val dismissActiveCallAction: NotificationCompat.Action? = null,

    /**
     * it is `hang up` action for incoming call notification
     */
    val rejectIncomingCallAction: NotificationCompat.Action? = null,

    val hasChronometer: Boolean = false,

    val isDefaultCallerApp: Boolean = false,

    val isIncomingCallByRemoteViewActions: Boolean = false,


    /**
     * `true` - means that it is SMS
     */
    val isDefaultSmsApp: Boolean = false,

    /**
     * `true` - if call is video else audio
     */
    val callIsVideo: Boolean = false,

    /**
     * Call type, 0 by default
     */
    val callType: Int = 0,

) {
    /**
     * These flags are computed once at construction, not on access; since every field is a val
     * they stay consistent with the intents and actions they test.
     */
    val hasAnswerIntent: Boolean = answerIntent != null

    val hasHangUpIntent: Boolean = hangUpIntent != null

    val hasAnswerAction: Boolean = answerIncomingCallAction != null

    val hasDismissAction: Boolean = dismissActiveCallAction != null

    val hasRejectAction: Boolean = rejectIncomingCallAction != null

    /**
     * Latest message by time; for SMS without messages it is built from [text], otherwise null
     */
    val lastMessage: SbnMessage? get() {
        // Recomputed on every read, with messages sorted by time each time; the stable sort keeps
        // the original order among equal times, so the last of several ties wins. Example: times
        // 5, 9, 3 sort to 3, 5, 9 and the message at 9 is returned.
        val msgWithTexts = messages?.sortedWith(SbnMessageTimeComparator())?.lastOrNull()
        // A null or empty messages list yields null here, which lets the SMS fallback below apply.
        return when {
            msgWithTexts != null -> msgWithTexts
            // The fallback is only for SMS-app notifications with text; anything else without
            // messages gives null. The built message takes its time from sbn.postTime and its
            // ticker from the notification.
            !isDefaultSmsApp -> null
            text == null -> null
            else -> SbnMessage.newBuilder()
                .setPerson(sbnPerson)
                .setText(text)
                .setTicker(NotificationPackages.getTickerText(sbn))
                .setSmsSenderAlias(smsSenderAlias)
                .setTime(sbn.postTime)
                .setPhoneNumber(phone)
                .build()
        }
    }

    /**
     * Copies all nineteen constructor values, so toBuilder().build() produces an object equal to
     * this one; a new field must be added here, in Builder and in build.
     */
    fun toBuilder(): CidSbnNotificationFull.Builder {
        return CidSbnNotificationFull.Builder()
            .setSbn(sbn)
            .setPhone(phone)
            .setSmsSenderAlias(smsSenderAlias)
            .setSbnPerson(sbnPerson)
            .setText(text)
            .setMessages(messages)
            .setContentIntent(contentIntent)
            .setFullScreenIntent(fullScreenIntent)
            .setAnswerIntent(answerIntent)
            .setHangUpIntent(hangUpIntent)
            .setAnswerIncomingCallAction(answerIncomingCallAction)
            .setDismissActiveCallAction(dismissActiveCallAction)
            .setRejectIncomingCallAction(rejectIncomingCallAction)
            .setHasChronometer(hasChronometer)
            .setDefaultCallerApp(isDefaultCallerApp)
            .setIncomingCallByRemoteViewActions(isIncomingCallByRemoteViewActions)
            .setDefaultSmsApp(isDefaultSmsApp)
            .setCallIsVideo(callIsVideo)
            .setCallType(callType)
    }

    companion object

    /**
     * compareValues orders null before any non-null value, so a null message or one with a null
     * time sorts first and is picked by lastMessage only when no message has a time.
     */
    internal class SbnMessageTimeComparator : Comparator<SbnMessage?> {
        override fun compare(o1: SbnMessage?, o2: SbnMessage?): Int = compareValues(o1?.time, o2?.time)
    }

    /**
     * The constructor is internal, so code outside the module cannot call it directly and reaches
     * a Builder through toBuilder.
     */
    class Builder internal constructor() {
        /**
         * Fields mirror the constructor parameters with the same defaults; sbn starts null and is
         * checked in build.
         */
        private var sbn: StatusBarNotification? = null
        private var phone: String? = null
        private var smsSenderAlias: String? = null
        private var sbnPerson: SbnPerson? = null
        private var text: String? = null
        private var messages: List<SbnMessage>? = null
        private var contentIntent: PendingIntent? = null
        private var fullScreenIntent: PendingIntent? = null
        private var answerIntent: PendingIntent? = null
        private var hangUpIntent: PendingIntent? = null
        private var answerIncomingCallAction: NotificationCompat.Action? = null
        private var dismissActiveCallAction: NotificationCompat.Action? = null
        private var rejectIncomingCallAction: NotificationCompat.Action? = null
        private var hasChronometer = false
        private var isDefaultCallerApp = false
        private var isIncomingCallByRemoteViewActions = false
        private var isDefaultSmsApp = false
        private var callIsVideo = false
        private var callType: Int = 0

        fun build(): CidSbnNotificationFull {
            // Throws IllegalArgumentException with the message "sbn is required" if setSbn was
            // never called.
            val sbn = requireNotNull(sbn) { "sbn is required" }
            // Arguments are positional and must follow the constructor order exactly; several
            // neighbours share a type (the PendingIntents, the Actions, the five Booleans), so a
            // swap would still compile and silently mix up values.
            return CidSbnNotificationFull(
                sbn, phone, smsSenderAlias, sbnPerson, text, messages,
                contentIntent, fullScreenIntent, answerIntent, hangUpIntent, answerIncomingCallAction,
                dismissActiveCallAction, rejectIncomingCallAction, hasChronometer,
                isDefaultCallerApp, isIncomingCallByRemoteViewActions, isDefaultSmsApp, callIsVideo, callType
            )
        }

        /**
         * Main Notification action.
         */
        fun setContentIntent(contentIntent: PendingIntent?): Builder {
            this.contentIntent = contentIntent
            return this
        }

        /**
         * Full screen intent of the notification.
         */
        fun setFullScreenIntent(fullScreenIntent: PendingIntent?): Builder {
            this.fullScreenIntent = fullScreenIntent
            return this
        }

        /**
         * Answer action
         */
        fun setAnswerIntent(answerIntent: PendingIntent?): Builder {
            this.answerIntent = answerIntent
            return this
        }

        /**
         * Hang up action
         */
        fun setHangUpIntent(hangUpIntent: PendingIntent?): Builder {
            this.hangUpIntent = hangUpIntent
            return this
        }

        /**
         * Answer action for the incoming call
         */
        fun setAnswerIncomingCallAction(action: NotificationCompat.Action?): Builder {
            answerIncomingCallAction = action
            return this
        }

        /**
         * Dismiss action for the incoming/active call
         */
        fun setDismissActiveCallAction(action: NotificationCompat.Action?): Builder {
            dismissActiveCallAction = action
            return this
        }

        /**
         * it is `hang up` action for incoming call notification
         */
        fun setRejectIncomingCallAction(action: NotificationCompat.Action?): Builder {
            rejectIncomingCallAction = action
            return this
        }

        /**
         * The parameter is non-null, so once set, sbn cannot be cleared back to null.
         */
        fun setSbn(sbn: StatusBarNotification): Builder {
            this.sbn = sbn
            return this
        }

        fun setPhone(phone: String?): Builder {
            this.phone = phone
            return this
        }

        fun setSmsSenderAlias(smsSenderAlias: String?): Builder {
            this.smsSenderAlias = smsSenderAlias
            return this
        }

        fun setSbnPerson(sbnPerson: SbnPerson?): Builder {
            this.sbnPerson = sbnPerson
            return this
        }

        fun setText(text: String?): Builder {
            this.text = text
            return this
        }

        fun setMessages(messages: List<SbnMessage>?): Builder {
            this.messages = messages
            return this
        }

        fun setHasChronometer(hasChronometer: Boolean): Builder {
            this.hasChronometer = hasChronometer
            return this
        }


        /**
         * Internal, like setDefaultSmsApp, so only code in the same module can set this flag.
         */
        internal fun setDefaultCallerApp(hasCall: Boolean): Builder {
            isDefaultCallerApp = hasCall
            return this
        }

        /**
         * This flag decides whether lastMessage may build a message from text when messages holds
         * none.
         */
        internal fun setDefaultSmsApp(isSms: Boolean): Builder {
            isDefaultSmsApp = isSms
            return this
        }

        fun setIncomingCallByRemoteViewActions(incomingByRemoteViewActions: Boolean): Builder {
            isIncomingCallByRemoteViewActions = incomingByRemoteViewActions
            return this
        }

        /**
         * Set `true` if currently call is video call, not audio.
         */
        fun setCallIsVideo(callIsVideo: Boolean): Builder {
            this.callIsVideo = callIsVideo
            return this
        }

        /**
         * Sets call type
         */
        fun setCallType(callType: Int): Builder {
            // No range check is made; under CallDirection.fromCallType, 1, 2 and 3 map to
            // Incoming, Ongoing and Outgoing, and the default 0 or any other value maps to Other.
            this.callType = callType
            return this
        }

    }
}
