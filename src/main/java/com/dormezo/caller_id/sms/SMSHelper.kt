/*
 * Turns an SMS_RECEIVED broadcast into a map from each sender's displayed address to the text
 * received from them. extractSMS checks the action, reads the messages through the platform
 * Telephony API and merges them per sender; any exception is logged and yields null.
 */
package com.dormezo.caller_id.sms

import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import com.dormezo.utils.Debug
import unnamed.Logger

object SMSHelper {

  private fun buildSenderToMessageMap(messages: Array<SmsMessage>) = HashMap<String, String>().apply {
    // A message may extend over several PDUs from the same sender,
    // so their bodies are concatenated per sender
    for (message in messages) {
      val senderAlias = message.displayOriginatingAddress
      val messageBody = message.messageBody

      // Later parts are appended in arrival order, so parts "Hel" and "lo" from one sender give
      // "Hello".
      if (containsKey(senderAlias)) {
        val currentMsg = get(senderAlias) ?: ""
        put(senderAlias, currentMsg + messageBody)
      } else {
        put(senderAlias, message.displayMessageBody)
      }
    }
  }

  fun extractSMS(smsIntent: Intent): HashMap<String, String>? {
    // Any other action returns null before the intent is read.
    if (smsIntent.action != "android.provider.Telephony.SMS_RECEIVED") return null


    return try {
      val messages = Telephony.Sms.Intents.getMessagesFromIntent(smsIntent)
      val map = buildSenderToMessageMap(messages)

      Debug.Log.v("Sms", "extracted : $map")
      map
    } catch (e: Exception) {
      Logger.logError("Failed to extract SMS from Intent", e)
      null
    }
  }
}
