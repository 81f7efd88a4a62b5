/*
 * Receives Firebase Cloud Messaging pushes and routes each data payload to a handler chosen by its
 * numeric type. A payload needs a "type" entry holding a number known to GCMMessageType and a
 * "data" entry holding the handler's raw input. Any payload that lacks them is dropped without
 * notice. The chosen handler is built from that string and execute runs first. showNotification
 * follows only if shouldShowNotification then reports true, all on the thread Firebase delivers
 * the message on.
 */
package com.dormezo.gcm

import androidx.annotation.WorkerThread

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dormezo.gcm.messages.GCMMessageType
import com.dormezo.gcm.messages.handlers.general.ClipSharedWithMeGCMHandler
import com.dormezo.gcm.messages.handlers.general.ClipUpdatedGCMHandler
import com.dormezo.gcm.messages.handlers.general.ForceUpgradeGCMHandler
import com.dormezo.gcm.messages.handlers.general.GeneralPushMessageGCMHandler
import com.dormezo.gcm.messages.handlers.general.HelpDeskGCMHandler
import com.dormezo.gcm.messages.handlers.general.PushVerificationGCMHandler
import com.dormezo.gcm.messages.handlers.general.ReferralGCMHandler
import com.dormezo.gcm.messages.handlers.missed_call.MissedCallSetTimeFCMHandler

import unnamed.LogCategory
import unnamed.logMessage
import unnamed.logThrowable

/**
 * our fcm messaging service :)
 *
 */
class FCMService : FirebaseMessagingService() {
    @WorkerThread
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        logMessage(LogCategory.DEBUG, { formatReceivedMessage(message) })

        val dataMap = message.data
        logMessage(LogCategory.DEBUG, { formatDataMap(dataMap) })

        // A push that has only a notification block and no data entries ends here after logging.
        if (dataMap.isNotEmpty()) {
            val messageTypeStr = dataMap["type"] as? String
            val messageDataStr = dataMap["data"] as? String
            if (messageTypeStr == null || messageDataStr == null) return

            // A type that is not a number ends the call, and so does a number with no matching
            // enum entry; for example "202" maps to GENERAL_MESSAGE while "203" returns.
            val messageType = messageTypeStr.toIntOrNull()?.let { GCMMessageType.fromInt(it) } ?: return
            try {
                // The when is exhaustive over the enum, so adding a GCMMessageType entry means
                // adding its handler here too.
                val handler =
                    when (messageType) {
                        GCMMessageType.FORCE_UPGRADE -> ForceUpgradeGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.PUSH_VERIFICATION -> PushVerificationGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.GENERAL_MESSAGE -> GeneralPushMessageGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.REFERRAL_INSTALLED -> ReferralGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.HELP_DESK_MESSAGE -> HelpDeskGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.MISSED_CALL_ASSISTANT_TIME_SET_REMINDER -> MissedCallSetTimeFCMHandler(
                            messageDataStr,
                            applicationContext
                        )
                        GCMMessageType.CLIP_SHARED_WITH_ME -> ClipSharedWithMeGCMHandler(messageDataStr, applicationContext)
                        GCMMessageType.CLIP_UPDATED -> ClipUpdatedGCMHandler(messageDataStr, applicationContext)
                    }

                // Order matters: execute parses the payload and can call disableNotification, so
                // shouldShowNotification is checked only after it.
                handler.execute()
                if (handler.shouldShowNotification()) handler.showNotification()
            } catch (e: Exception) {
                // Any exception from building, executing or notifying is logged and swallowed, so
                // it does not propagate out of onMessageReceived.
                logThrowable(e)
            }
        }
    }

    private companion object {
        fun formatReceivedMessage(message: RemoteMessage) = "onMessageReceived $message"
        fun formatDataMap(dataMap: Map<String, String>) = "dataMap ${dataMap}"
    }
}
