/*
 * Handles the delete choice on the call-recorded notification. It first cancels that notification,
 * and only when both the record id and the file path extras are present does it log the choice and
 * delete the record and its file on a background executor. goAsync keeps the broadcast open until
 * the worker calls finish.
 */
package com.dormezo.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dormezo.general.enums.NotificationType
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.getLongExtraOrNull

import unnamed.BackgroundExecutors
import unnamed.NotificationChannelSetup
import unnamed.ServiceFactory4

class PhoneCallRecordNotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val nm = NotificationChannelSetup.notificationManagerFor(context)
        nm.cancel(NotificationType.CALL_RECORDED.id)

        val recordId = intent.getLongExtraOrNull("EXTRA_CALL_RECORD_ID")
        // A missing id or path ends handling after the notification is dismissed, with no
        // analytics event and no deletion.
        recordId ?: return

        val filePath = intent.getStringExtra("EXTRA_CALL_RECORD_FILE_PATH")
        filePath ?: return

        FireBaseAnalytics.trackPhoneCallRecordingEvent(FireBaseAnalytics.PhoneCallRecordingEvent.PHONE_CALL_RECORD_NOTIFICATION_BROADCAST_RECEIVER__CHOSEN_TO_DELETE_RECORDING)

        val pendingResult = goAsync()
        BackgroundExecutors.executor.execute { deleteRecording(recordId, filePath, pendingResult) }
    }

    /**
     * Runs on the executor thread and receives the pending result from onReceive so it can finish
     * the broadcast.
     */
    private fun deleteRecording(recordId: Long, filePath: String, pendingResult: PendingResult) {
        ServiceFactory4.provideUseCase().deleteRecordAndFile(recordId, filePath).subscribe()

        pendingResult.finish()
    }

    companion object
}
