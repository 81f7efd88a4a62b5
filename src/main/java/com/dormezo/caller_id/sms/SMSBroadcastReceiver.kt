/*
 * Routes incoming SMS broadcasts by registration state. Intents other than SMS_RECEIVED_ACTION are
 * ignored. Before registration, the first extracted message is checked for the code marker and, if
 * found, dispatched as an SmsReceivedEvent; otherwise a message with a sender falls through to
 * caller-ID handling. After registration, every SMS goes straight to caller-ID handling, which
 * checks three enabled flags and then enqueues SmsWorker with the sender-to-body map. Exceptions
 * are logged rather than rethrown.
 */
package com.dormezo.caller_id.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import androidx.annotation.UiThread
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.utils.Debug
import com.dormezo.utils.logInfo
import unnamed.CallerIdModule
import unnamed.CrashlyticsHelper
import unnamed.ICEManagerWrapper
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.SmsReceivedEvent

class SMSBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val SMS_CODE_PATTERN = "Sync.ME code"

        /**
         * A null body yields false, because `== true` turns the null from `?.contains` into false.
         */
        private fun containsDormeZoCode(messageBody: String?): Boolean {
            return messageBody?.contains(SMS_CODE_PATTERN) == true
        }
    }

    /**
     * Returns null for a null or empty map. With several senders, only the first entry in HashMap
     * iteration order is used, and that order is unspecified.
     */
    private fun extractSMSData(intent: Intent): Pair<String?, String>? {
        val list = SMSHelper.extractSMS(intent) ?: return null
        if (list.isEmpty()) return null
        val firstEntry = list.entries.first()
        return firstEntry.key to firstEntry.value
    }

    /**
     * All three conditions must hold, and `&&` stops reading flags at the first false one; the
     * result is logged before it is returned.
     */
    private fun isCallerIdEnabled(context: Context) = (CallerIdModule.shouldStartSmsService(context) && ICEManagerWrapper.isEnabled && SettingsStore.isSMSCallerIdEnabled)
        .also { Debug.Log.v("Sms", "Caller ID enabled: $it") }

    private fun processCallerIdSMS(context: Context, intent: Intent) {
        if (!isCallerIdEnabled(context)) {
            Debug.Log.v("Sms", "Caller ID not enabled")
            RecentSmsLogger.d("processCallerIdSMS: skipped because Caller ID disabled")
            return
        }

        try {
            // The map is extracted again from the intent, even when processVerificationSMS has
            // already extracted it.
            val list = SMSHelper.extractSMS(intent) ?: return
            // Only the first 30 characters of the sample body are logged.
            RecentSmsLogger.d("processCallerIdSMS: extractedMessages=${list.size}, sample=${list.entries.firstOrNull()?.key}:${list.entries.firstOrNull()?.value?.take(30)}")

            if (list.isEmpty()) {
                RecentSmsLogger.d("processCallerIdSMS: extracted map is empty")
                return
            }

            startSMSService(context, list)
            RecentSmsLogger.d("processCallerIdSMS: SmsWorker enqueue requested")

        } catch (e: Exception) {
            RecentSmsLogger.e("processCallerIdSMS: failed ${e.message}", e)
            CrashlyticsHelper.recordError("Failed to start SMSBroadcastReceiver", e)
            Logger.logError("Failed to start SMSService", e)
        }
    }

    private fun processVerificationSMS(context: Context, intent: Intent) {
        try {
            val (phoneNumber, messageBody) = extractSMSData(intent) ?: return
            when {
                // This branch is checked first, so a marked message is dispatched as verification
                // even when it has a sender, and never reaches caller-ID handling.
                containsDormeZoCode(messageBody) -> {
                    Debug.Log.v("Sms", "Dispatching SMS verification event")
                    SmsReceivedEvent(messageBody).dispatch()
                }
                phoneNumber != null -> {
                    Debug.Log.v("Sms", "Processing as Caller ID SMS")
                    processCallerIdSMS(context, intent)
                }
                else -> {
                    Debug.Log.v("Sms", "No phone number found")
                }
            }
        } catch (e: Exception) {
            Logger.logError("Failed to process SMS verification", e)
        }
    }

    /**
     * Keys are senders and values are message bodies, as produced by SMSHelper.extractSMS.
     */
    private fun startSMSService(context: Context, senderToMessageMap: HashMap<String, String>) {
        SmsWorker.enqueue(context, senderToMessageMap)
    }

    @UiThread
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return

        Debug.Log.v("Sms", "Received SMS: ${intent.logInfo}")

        // Only unregistered devices look for the code marker; registered ones skip that check
        // entirely.
        if (!PrefsStore.isRegistered)
            processVerificationSMS(context, intent)
        else
            processCallerIdSMS(context, intent)
    }
}
