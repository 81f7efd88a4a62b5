/*
 * Classifies StatusBarNotification posts by their source package name into fixed groups: four VoIP
 * messengers, SMS apps and caller-ID apps. The package checks wrap their lookups in try/catch,
 * hand any throwable to logError and return false. Most call-state questions first gate on
 * isVoipPackage, then branch on the package name and compare CallDirection.fromCallType of the
 * wrapper's callType with a wanted direction. The isWhatsAppCall and isCallNotification checks
 * instead inspect the notification text and chronometer flag through hasCallContent.
 */
package me.sync.notifications.data

import android.app.Notification
import android.service.notification.StatusBarNotification
import java.util.Locale
import unnamed.OngoingCallMatcher
import unnamed.logError

object NotificationPackages {

@JvmField
val WHATSAPP_PACKAGE = "com.whatsapp"
@JvmField
val TELEGRAM_PACKAGE = "org.telegram.messenger"
@JvmField
val VIBER_PACKAGE = "com.viber.voip"
@JvmField
val SIGNAL_PACKAGE = "org.thoughtcrime.securesms"

@JvmField
val SMS_PACKAGES: Set<String> = setOf(
    "com.android.messaging", // AOSP
    "com.google.android.apps.messaging",
    "com.android.mms",
    "com.samsung.android.messaging" // Samsung
)

@JvmField
val CID_PACKAGES: Set<String> = setOf(
    "com.truecaller",
    "com.eyecon.global",
    "app.source.getcontact",
    "com.callapp.contacts"
)

/**
 * A null packageName exits through the elvis return with false before contains runs, and the
 * four-name set is rebuilt on each call.
 */
fun isVoipPackage(sbn: StatusBarNotification): Boolean {
    try{
        return setOf(TELEGRAM_PACKAGE, WHATSAPP_PACKAGE, SIGNAL_PACKAGE, VIBER_PACKAGE)
            .contains(sbn.packageName ?: return false)
    }catch (th:Throwable){
        logError(th)
        return false
    }
}

fun isSmsPackage(sbn: StatusBarNotification): Boolean {
    try{
        return SMS_PACKAGES.contains(sbn.packageName ?: return false)
    }catch (th:Throwable){
        logError(th)
        return false
    }
}

fun isCidPackage(sbn: StatusBarNotification): Boolean {
    try{
        return CID_PACKAGES.contains(sbn.packageName ?: return false)
    }catch (th:Throwable){
        logError(th)
        return false
    }
}

fun isOngoingEvent(sbn: CidSbnNotificationFull): Boolean {
    if (!isVoipPackage(sbn.sbn)){
        return false
    }

    // Kotlin binds the infix and tighter than !=, so this tests (flags and FLAG_ONGOING_EVENT) !=
    // 0; a null notification returns false.
    if ((sbn.sbn.notification ?: return false).flags and Notification.FLAG_ONGOING_EVENT != 0) {
        return true
    }

    return false
}

/**
 * For any of the four VoIP packages the answer is whether callType maps to Incoming; the default
 * is returned only when the package is not a VoIP one.
 */
fun isIncoming(sbn: CidSbnNotificationFull, default: Boolean = false): Boolean {
    if (isVoipPackage(sbn.sbn)) {
        return when (sbn.sbn.packageName) {
            WHATSAPP_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Incoming
            }
            TELEGRAM_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Incoming
            }
            VIBER_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Incoming
            }
            SIGNAL_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Incoming
            }
            else -> default
        }
    }

    return default
}

/**
 * Only WhatsApp checks for an explicit Outgoing direction.
 */
fun isOutgoing(sbn: CidSbnNotificationFull, default: Boolean): Boolean {
    if (isVoipPackage(sbn.sbn)) {
        return when (sbn.sbn.packageName) {
            WHATSAPP_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Outgoing
            }
            TELEGRAM_PACKAGE -> {
                // Negates isIncoming with its default of false, so a Telegram, Viber or Signal
                // callType mapping to Ongoing or Other also counts as outgoing.
                !isIncoming(sbn)
            }
            VIBER_PACKAGE -> {
                !isIncoming(sbn)
            }
            SIGNAL_PACKAGE -> {
                !isIncoming(sbn)
            }
            else -> default
        }
    }

    return default
}

/**
 * Only WhatsApp and Signal compare against Ongoing; Telegram and Viber fall to the else branch and
 * return the caller's default.
 */
fun isOngoing(sbn: CidSbnNotificationFull, default: Boolean = false): Boolean {
    if (isVoipPackage(sbn.sbn)) {
        return when (sbn.sbn.packageName) {
            WHATSAPP_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Ongoing
            }
            SIGNAL_PACKAGE -> {
                CallDirection.fromCallType(sbn.callType) == CallDirection.Ongoing
            }
            else -> default
        }
    }

    return default
}

/**
 * Non-WhatsApp packages return the default without reading the notification content.
 */
fun isWhatsAppCall(sbn: StatusBarNotification, default: Boolean): Boolean {
    if (isVoipPackage(sbn) && sbn.packageName == WHATSAPP_PACKAGE) {
        return hasCallContent(sbn)
    }
    return default
}

/**
 * True only when a WhatsApp callType maps to CallDirection.Other.
 */
fun isOtherWhatsAppMessage(sbn: CidSbnNotificationFull, default: Boolean): Boolean {
    if (isVoipPackage(sbn.sbn) && sbn.sbn.packageName == WHATSAPP_PACKAGE) {
        return CallDirection.fromCallType(sbn.callType) == CallDirection.Other

    }
    return default
}

/**
 * Same content test as isWhatsAppCall, but reached through the wrapper's sbn.
 */
fun isCallNotification(sbn: CidSbnNotificationFull, default: Boolean): Boolean {
    if (isVoipPackage(sbn.sbn) && sbn.sbn.packageName == WHATSAPP_PACKAGE) {
        return hasCallContent(sbn.sbn)
    }
    return default
}

/**
 * Returns null both when no ticker text is set and when reading it throws.
 */
fun getTickerText(sbn: StatusBarNotification): String? {
    try {
        return sbn.notification.tickerText?.toString()
    }catch (th:Throwable){
        logError(th)
        return null
    }
}

// A call is assumed when the text looks like an ongoing call or a chronometer is shown
fun hasCallContent(sbn: StatusBarNotification): Boolean {
    val notification = sbn.notification ?: return false
    val extras = notification.extras ?: return false

    // Lowercasing with Locale.ROOT keeps the result independent of the device locale, and missing
    // text becomes an empty string so the matcher still runs.
    val text = extras.getCharSequence(Notification.EXTRA_TEXT)
        ?.toString()
        ?.lowercase(Locale.ROOT)
        ?: ""

    // A missing EXTRA_SHOW_CHRONOMETER key reads as false, so only the text match can then report
    // a call.
    val hasChronometer = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER, false)

    if (unnamed.OngoingCallMatcher.matches(text)) {
        return true
    }

    if (hasChronometer) {
        return true
    }

    return false
}

}
