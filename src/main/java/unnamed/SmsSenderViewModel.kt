/*
 * Sends an SMS that may be split into several parts and tracks the send result of each part,
 * exposing progress through LiveData as a map from message id to FullSmsMessage. sendSmsMessage
 * gives the message and each of its parts fresh ids, registers one PartialSmsReceiver per part on
 * its own broadcast action, and passes matching PendingIntents to the sender. Each receiver fires
 * once: it unregisters itself, takes its part out of the pending set and records any error. A
 * message that finishes without errors is dropped from the map. Every update replaces the LiveData
 * value with a copied HashMap instead of changing the existing map.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsManager
import android.util.LongSparseArray
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import androidx.lifecycle.MutableLiveData
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.SmsManagerCompat

open class SmsSenderViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Prefix for broadcast actions. Appending a partial id yields a distinct action for each
         * part, so each receiver only sees its own part's result.
         */
        private val ACTION_SMS_SENT_FORMAT = AfterCallFragmentViewModel::class.java.canonicalName + "_ACTION_SENT_"
    }

    sealed class SmsState {
        class LoadingState : SmsState() {
            companion object {
                val LOADING = LoadingState()
            }

            /**
             * Every LoadingState equals every other one and hashCode is constant, so the shared
             * LOADING instance and any new instance compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LoadingState) return false

                return true
            }

            override fun hashCode(): Int {
                return -202156408
            }

            override fun toString(): String {
                return "Loading"
            }


        }

        class ContactBlockedState(val isContactBlocked: Boolean, val remindMeLaterDTO: RemindMeLaterDTO?) : SmsState()
    }

    /**
     * Both counters are post-incremented, so the first message gets id 0. Partial ids are shared
     * across messages: a 3-part message takes partial ids 0, 1 and 2, and the next 2-part message
     * takes 3 and 4.
     */
    private var fullSmsIdCounter = 0L
    private var partialSmsIdCounter = 0L

    class ErrorSendingSms(val errorCode: Int, val errorName: String){
        override fun toString(): String {
            return "ErrorSendingSms(errorCode=$errorCode, errorName='$errorName')"
        }
    }

    /**
     * A part id stays in pendingPartialSmsIds until its result arrives. Failed parts then appear
     * in errorPartialSmsIdsToErrorMap, keyed by part id.
     */
    class FullSmsMessage(val id: Long, val pendingPartialSmsIds: HashSet<Long>, val errorPartialSmsIdsToErrorMap: LongSparseArray<ErrorSendingSms>) {
        override fun toString(): String {
            return "FullSmsMessage(id=$id, pendingPartialSmsIds=$pendingPartialSmsIds, errorPartialSmsIdsToErrorMap=$errorPartialSmsIdsToErrorMap)"
        }
    }

    val fullSmsMessagesMapLiveData = MutableLiveData<HashMap<Long, FullSmsMessage>>(HashMap())

    /**
     * Receivers that are still registered, keyed by partial id. An entry is removed whenever its
     * receiver is unregistered, so no receiver is unregistered twice.
     */
    private val partialSmsIdToSmsReceiverMap = LongSparseArray<PartialSmsReceiver>()

    public override fun onCleared() {
        super.onCleared()
        // Unregisters receivers for parts whose result never arrived, since they are registered on
        // the application context and would otherwise outlive this ViewModel.
        partialSmsIdToSmsReceiverMap.valueIterator().forEach { applicationContext.unregisterReceiver(it) }
    }

    @UiThread
    fun sendSmsMessage(message: String, contactPhoneNumber: String): Long {
        MissedCallAutoReplyHelper.maybeScheduleReply(applicationContext, contactPhoneNumber)

        val messageSignature = applicationContext.getString(R.string.pref__sms_quick_replay_signature_default)
        val messageToSend = applicationContext.getString(R.string.activity_after_call__message_sms_format, message, messageSignature)
        // divideMessage splits text longer than one SMS into parts. Every part then gets its own
        // id, PendingIntent and receiver.
        val parts = SmsManagerCompat.getDefault(applicationContext).divideMessage(messageToSend)

        val pendingIntents = ArrayList<PendingIntent>(parts.size)

        val currentFullSmsId = fullSmsIdCounter++

        val pendingPartialSmsIds = HashSet<Long>()

        for (i in parts.indices) {
            val currentPartialSmsId = partialSmsIdCounter++
            val action = ACTION_SMS_SENT_FORMAT + currentPartialSmsId

            // The Intent action differs for each part, so request code 0 still yields a separate
            // PendingIntent per part rather than one shared intent.
            pendingIntents.add(PendingIntent.getBroadcast(applicationContext, 0, Intent(action), PendingIntent.FLAG_IMMUTABLE))
            val receiver = PartialSmsReceiver(currentFullSmsId, currentPartialSmsId)
            partialSmsIdToSmsReceiverMap.put(currentPartialSmsId, receiver)
            // Receivers are registered before the send call, so no sent broadcast can arrive
            // before its receiver exists.
            ContextCompat.registerReceiver(applicationContext, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)

            pendingPartialSmsIds.add(currentPartialSmsId)
        }

        // Copying the map gives LiveData a new object, so the value observers already hold is not
        // changed.
        val fullSmsMessages = HashMap(fullSmsMessagesMapLiveData.value ?: HashMap())
        fullSmsMessages[currentFullSmsId] = FullSmsMessage(currentFullSmsId, pendingPartialSmsIds, LongSparseArray())
        fullSmsMessagesMapLiveData.value = fullSmsMessages

        PhoneUtil.sendSmsUsingDefaultOrFirstSimCard(applicationContext, contactPhoneNumber, parts, pendingIntents)

        return currentFullSmsId
    }

    @UiThread
    fun stopMonitoringCurrentlyPendingSmsMessages(fullSmsMessageId: Long) {
        val fullSmsMessages = fullSmsMessagesMapLiveData.value ?: return
        val fullSmsMessageDTO = fullSmsMessages[fullSmsMessageId] ?: return

        val newFullSmsMessages = HashMap(fullSmsMessages)
        newFullSmsMessages.remove(fullSmsMessageId)

        fullSmsMessageDTO.pendingPartialSmsIds.forEach { partialSmsId ->
            val partialSmsReceiver = partialSmsIdToSmsReceiverMap[partialSmsId]
            if (partialSmsReceiver != null) {
                applicationContext.unregisterReceiver(partialSmsReceiver)
                partialSmsIdToSmsReceiverMap.remove(partialSmsId)
            }
        }

        fullSmsMessageDTO.errorPartialSmsIdsToErrorMap.keyIterator().forEach { partialSmsId ->
            val partialSmsReceiver = partialSmsIdToSmsReceiverMap[partialSmsId]
            if (partialSmsReceiver != null) {
                applicationContext.unregisterReceiver(partialSmsReceiver)
                partialSmsIdToSmsReceiverMap.remove(partialSmsId)
            }
        }

        fullSmsMessagesMapLiveData.value = newFullSmsMessages
    }

    /**
     * @param fullSmsId currently send message ID in [fullSmsMessagesMapLiveData]
     * @param partialSmsId partial message for sending full message ID
     */
    inner class PartialSmsReceiver(private val fullSmsId: Long, private val partialSmsId: Long) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each receiver handles exactly one result, so it unregisters itself and leaves the
            // map before any early return below.
            applicationContext.unregisterReceiver(this)
            partialSmsIdToSmsReceiverMap.remove(partialSmsId)

            val fullSmsMessages = fullSmsMessagesMapLiveData.value ?: return
            // If stopMonitoringCurrentlyPendingSmsMessages has already removed the message, the
            // result is dropped.
            val fullSmsMessageDTO = fullSmsMessages[fullSmsId] ?: return

            val sendingSmsError: ErrorSendingSms? =
                when (resultCode) {
                    Activity.RESULT_OK -> null
                    SmsManager.RESULT_ERROR_RADIO_OFF -> ErrorSendingSms(resultCode, "Radio off")
                    SmsManager.RESULT_ERROR_NULL_PDU -> ErrorSendingSms(resultCode, "No PDU")
                    SmsManager.RESULT_ERROR_NO_SERVICE -> ErrorSendingSms(resultCode, "No service")
                    SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> ErrorSendingSms(resultCode, "Limit exceeded")
                    SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE -> ErrorSendingSms(resultCode, "FDN check failure")
                    SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED -> ErrorSendingSms(resultCode, "Short code not allowed")
                    SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED -> ErrorSendingSms(resultCode, "Short code never allowed")
                    Activity.RESULT_CANCELED -> null
                    SmsManager.RESULT_ERROR_GENERIC_FAILURE -> ErrorSendingSms(resultCode, "General error")
                    else -> ErrorSendingSms(resultCode, "Unknown error")
                }

            // The error map and the pending set are copied so the FullSmsMessage already published
            // stays unchanged.
            val newMapOfErrors: LongSparseArray<ErrorSendingSms> = fullSmsMessageDTO.errorPartialSmsIdsToErrorMap.clone()
            sendingSmsError?.let { newMapOfErrors.put(partialSmsId, it) }

            val newSetOfPendingPartialMessageIds = HashSet(fullSmsMessageDTO.pendingPartialSmsIds)
            newSetOfPendingPartialMessageIds.remove(partialSmsId)

            val updatedFullSmsMessage = FullSmsMessage(fullSmsId, newSetOfPendingPartialMessageIds, newMapOfErrors)

            val newFullSmsMessages = HashMap(fullSmsMessages)
            newFullSmsMessages[fullSmsId] = updatedFullSmsMessage
            fullSmsMessagesMapLiveData.value = newFullSmsMessages

            // All parts were sent without errors, so the message no longer needs tracking
            if (updatedFullSmsMessage.pendingPartialSmsIds.isEmpty() && updatedFullSmsMessage.errorPartialSmsIdsToErrorMap.size() == 0) {
                // The updated entry is published first and then removed. A message with any failed
                // part stays in the map with an empty pending set until
                // stopMonitoringCurrentlyPendingSmsMessages is called.
                val finishedFullSmsMessages = HashMap(newFullSmsMessages)
                finishedFullSmsMessages.remove(fullSmsId)
                fullSmsMessagesMapLiveData.value = finishedFullSmsMessages
            }
        }
    }
}
