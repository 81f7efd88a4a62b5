package com.dormezo.caller_id.sms

import android.content.Context
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import me.sync.sms.SmsMessage
import unnamed.PhoneHelper
import unnamed.SbnPersonRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Caller ID for SMS that arrive through the SMS broadcast (SmsWorker): each sender and body goes,
 * as an [SmsMessage], to the after-SMS channel, which drops repeats, looks the sender up and
 * schedules the after-SMS screen. Senders that are not phone numbers (aliases) keep their text.
 */
@Singleton
class SMSCallerIdManager @Inject constructor(
    private val context: Context,
    private val sbnCache: SbnPersonRepository,
    private val smsChannelResolver: SMSChannelResolver,
) : ICancelableSmsPendingAction {

    /**
     * [senderToMessage] maps each sender to its message body. Returns true when at least one
     * message was taken for the after-SMS screen; [onDone] runs after all were handed on.
     */
    suspend fun handleSMS(senderToMessage: Map<String, String>, onDone: (suspend () -> Unit)?): Boolean {
        var handled = false
        val afterSms = smsChannelResolver.afterSmsController.get()
        for ((sender, body) in senderToMessage) {
            val phoneNumber = normalizePhoneNumber(sender)
            val message = SmsMessage(
                phoneNumber = phoneNumber,
                senderAlias = if (phoneNumber == null) sender else null,
                senderName = null,
                body = body,
                timestamp = System.currentTimeMillis(),
                sbnPerson = phoneNumber?.let { sbnCache.findPersonByPhone(it) },
            )
            val shown = afterSms.showAfterSmsView(message)
            RecentSmsLogger.d("SMSCallerIdManager.handleSMS: sender=$sender, shown=$shown")
            handled = handled || shown
        }
        onDone?.invoke()
        return handled
    }

    /** This channel keeps no screen of its own pending: the after-SMS channel schedules it. */
    override suspend fun cancelPendingShowAfterSms() {
    }

    companion object {
        /** The sender as a normalized phone number, or null when it is not a valid one (an alias). */
        @JvmStatic
        fun normalizePhoneNumber(phoneNumber: String?): String? {
            if (phoneNumber.isNullOrBlank()) return null
            return PhoneHelper.normalizePhone(phoneNumber, returnNullIfSeemInvalid = true)
        }

        /** The caller ID contact of the number: local data first, else the server's. */
        suspend fun buildContact(normalizedPhone: String): ICEContact? {
            val phoneNumberEx = PhoneHelper.getPhoneEx(normalizedPhone) ?: return null
            return ICEContactFetcher.getContactWithPriorityToLocalData(phoneNumberEx, ICEContactFetcher.CallerIdAction.SMS)
        }
    }
}
