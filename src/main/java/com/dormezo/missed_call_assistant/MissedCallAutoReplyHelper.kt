/*
 * Decides whether a missed caller gets an auto-reply SMS, queues that reply for one minute later,
 * and builds and sends the SMS. requestAutoReply checks the SEND_SMS permission and the enabled
 * setting, then on a background thread normalizes the number and calls processMissedCall.
 * processMissedCall clears any earlier pending reply for that number and applies shouldAutoReply;
 * if the caller is eligible, it stores a pending row and schedules
 * MissedCallAssistantAutoReplyWorker. When that job fires it calls sendAutoReplySms, which turns
 * the number into letters and appends them to the stored link.
 */
package com.dormezo.missed_call_assistant

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.annotation.AnyThread
import androidx.annotation.RequiresPermission
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.db.DBProvider
import com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.SmsManagerCompat
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.BackgroundExecutors
import unnamed.ContactCache
import unnamed.DeviceInfo
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SettingsStore

object MissedCallAutoReplyHelper {
    /**
     * Removes the pending row and cancels queued jobs for the number; it does nothing when the
     * number cannot be normalized or normalizes to blank.
     */
    @AnyThread
    fun maybeScheduleReply(context: Context, phoneNumber: String?) {
        val normalizedNumber = PhoneHelper.getPhoneEx(phoneNumber)?.normalizedPhoneNumber ?: return
        if (normalizedNumber.isBlank()) return
        runInline {
            removePendingReply(normalizedNumber, context)
        }
    }

    // Moves the work to a background thread when called from the main thread
    @AnyThread
    private inline fun runInline(crossinline block: () -> Unit) {
        val runnable = Runnable { block() }
        // On the main thread the block runs later on the background executor and the caller
        // returns first; on any other thread it runs before returning.
        if (DeviceInfo.isMainThread()) {
            BackgroundExecutors.backgroundExecutor.execute {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    /**
     * Because processMissedCall calls this first, a second missed call from the same number within
     * the minute drops the earlier job before a new one is queued.
     */
    private fun removePendingReply(normalizedNumber: String, context: Context) {
        DBProvider.getInstance().getPendingMissedCallAutoReplyDao().takeByPhoneNumber(normalizedNumber)
        MissedCallAssistantAutoReplyWorker.cancelForNumber(context, normalizedNumber)
    }

    private fun processMissedCall(context: Context, normalizedNumber: String) {
        val isEligible = shouldAutoReply(context, normalizedNumber)
        // processMissedCall runs off the main thread, so runInline performs this removal
        // synchronously, and it finishes before the insert below. If the number cannot be
        // normalized again, nothing is cleared.
        maybeScheduleReply(context, normalizedNumber)
        if (!isEligible) {
            return
        }

        DBProvider.getInstance().getPendingMissedCallAutoReplyDao().insert(PendingMissedCallAutoReplyDTO(0L, normalizedNumber))
        // Rule: if AutoReplay - 1 minute delay between missed call and send the sms
        MissedCallAssistantAutoReplyWorker.scheduleAutoReply(context, normalizedNumber, whenToAlertFromNowInSeconds = 60)
    }

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun shouldAutoReply(context: Context, phoneNumber: String): Boolean {
        val targets = SettingsStore.getMissedCallAssistantTargets(context)
        val contact = ContactCache.findContactByPhone(phoneNumber, true)
        // With ALL_EXCEPT_FAVORITES an unknown caller has a null contact, so isStarred defaults to
        // false and the result is true; under ONLY_FOR_ADDRESS_BOOK_CONTACTS_EXCEPT_FAVORITES the
        // same caller gets false. A number on the exclusion list always yields false.
        return when (targets) {
            AutoReplyTarget.ALL -> true
            AutoReplyTarget.ALL_EXCEPT_FAVORITES -> !(contact?.isStarred ?: false)
            AutoReplyTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS -> contact != null
            AutoReplyTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS_EXCEPT_FAVORITES -> contact?.let { !it.isStarred } ?: false
            AutoReplyTarget.ONLY_FOR_PEOPLE_OUTSIDE_OF_ADDRESS_BOOK -> contact == null
        } && !DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().containsNumber(phoneNumber)
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    fun requestAutoReply(context: Context, phoneNumber: String) {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.SEND_SMS)) return

        if (!SettingsStore.isMissedCallAssistantEnabled) {
            return
        }

        BackgroundExecutors.backgroundExecutor.execute {
            // Falls back to the raw number when normalization returns null or blank.
            val normalizedNumber = PhoneHelper.getPhoneEx(phoneNumber)?.normalizedPhoneNumber?.takeIf { it.isNotBlank() } ?: phoneNumber
            processMissedCall(context, normalizedNumber)
        }
    }

    // Each digit becomes a letter: lowercase at even positions, uppercase at odd ones
    fun encodeDigitsToLetters(stringWithDigitsOnly: String): String {
        val stringBuilder = StringBuilder(stringWithDigitsOnly.length)
        // Positions count every input character, including skipped non-digits, so "0123" gives
        // "aBcD" while "+12" gives "Bc".
        for (i in stringWithDigitsOnly.indices) {
            val char = stringWithDigitsOnly[i]
            if (!char.isDigit()) continue
            stringBuilder.append(
                    if (i % 2 == 0) {
                        (char.toString().toInt() + 0x61).toChar()
                    } else {
                        (char.toString().toInt() + 0x41).toChar()
                    }
            )
        }
        return stringBuilder.toString()
    }

    /**
     * Maps 'a'..'j' and 'A'..'J' back to '0'..'9' and drops all other characters, so "aBcD"
     * becomes "0123". Because case is ignored, decoding the output of encodeDigitsToLetters
     * returns the input's digits in order.
     */
    fun decodeLettersToDigits(encodedString: String): String {
        val stringBuilder = StringBuilder(encodedString.length)
        for (i in encodedString.indices) {
            val char = encodedString[i]
            if (char in 'a'..'j') {
                stringBuilder.append(char - 0x61 + 0x30)
            } else if (char in 'A'..'J') {
                stringBuilder.append(char - 0x41 + 0x30)
            }
        }
        return stringBuilder.toString()
    }

    @AnyThread
    fun sendAutoReplySms(context: Context, phoneNumber: String) {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.SEND_SMS)) return

        val callAssistantLink = PrefsStore.callAssistantLink
        val url = callAssistantLink
        if (url == null) {
            return
        }

        val encodedNumber = encodeDigitsToLetters(phoneNumber)
        val uri = Uri.parse(url)
        // Only the scheme, authority and path are copied, so any query or fragment in the stored
        // link is dropped.
        val builder = Uri.Builder()
        builder.authority(uri.authority)
        builder.scheme(uri.scheme)
        val pathSegments = uri.pathSegments
        val pathCount = pathSegments.size
        // For example, a link with path /r/abc and the number "0123" gives /r/abc-aBcD; a link
        // with no path segments gets no number at all.
        pathSegments.forEachIndexed { index, s ->
            if (index == pathCount - 1) {
                builder.appendPath("$s-$encodedNumber")
            } else {
                builder.appendPath(s)
            }
        }

        val uriWithPhoneNumberAsPath = builder.build().toString()

        val messageWithUriWithPath = context.getString(R.string.missed_call_assistant_message_format, SettingsStore.getMissedCallAssistantMessage(context), uriWithPhoneNumberAsPath)
        val smsManager = SmsManagerCompat.getDefault(context)
        val smsParts = smsManager.divideMessage(messageWithUriWithPath)
        // The event is logged before the send call, so it is recorded whatever the send's outcome.
        FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.SENT_SMS)
        PhoneUtil.sendSmsUsingDefaultOrFirstSimCard(context.applicationContext, phoneNumber, smsParts)
    }

    /**
     * Each constant's resource string is the stored value of the targets preference.
     */
    enum class AutoReplyTarget(
            @StringRes
            val prefResId: Int
    ) {
        ALL(R.string.pref__missed_call_assistant_targets__value_all),
        ALL_EXCEPT_FAVORITES(R.string.pref__missed_call_assistant_targets__value_all_except_favorites),
        ONLY_FOR_ADDRESS_BOOK_CONTACTS(R.string.pref__missed_call_assistant_targets__value_address_book),
        ONLY_FOR_ADDRESS_BOOK_CONTACTS_EXCEPT_FAVORITES(R.string.pref__missed_call_assistant_targets__value_address_book_except_favorites),
        ONLY_FOR_PEOPLE_OUTSIDE_OF_ADDRESS_BOOK(R.string.pref__missed_call_assistant_targets__value_outside_of_address_book);

        companion object TargetLookup {
            fun findByPrefValue(context: Context, pref: String): AutoReplyTarget? {
                // Compares against strings resolved through the given context and returns the
                // first matching constant, or null when none matches.
                return entries.firstOrNull {
                    context.getString(it.prefResId) == pref
                }
            }
        }
    }
}
