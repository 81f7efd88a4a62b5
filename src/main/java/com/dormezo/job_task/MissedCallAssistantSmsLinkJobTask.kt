/*
 * Fetches the missed-call assistant SMS link from the web service and stores it in
 * PrefsStore.callAssistantLink. reschedule queues the fetch as unique work named by TAG, and it
 * runs only when the network is connected.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import unnamed.EntryPointAccess
import unnamed.PrefsStore

@StabilityInferred(parameters = 0)
class MissedCallAssistantSmsLinkJobTask(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {
    companion object {
        private val TAG = WorkerType.MISSED_CALL_ASSISTANT_SMS_LINK.tag

        @WorkerThread
        fun reschedule(context: Context) {
            val workerBuilder = OneTimeWorkRequest.Builder(MissedCallAssistantSmsLinkJobTask::class.java).addTag(TAG)

            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            workerBuilder.setConstraints(constraints)

            val workManager = WorkerManagerUtils.getWorkManager(context)
            // REPLACE cancels any existing work with this name, so repeated calls leave a single
            // request.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workerBuilder.build())
        }
    }


    @WorkerThread
    override fun execute(): Result {
        return try {
            val callAssistantEntryPoint = EntryPointAccess.getEntryPoint(applicationContext)
            val smsLinkResponse = callAssistantEntryPoint.smServicesFacade.missedCallAssistantWebService.getSmsLink()
            // An unsuccessful response leaves the stored link unchanged. Failure means WorkManager
            // will not retry, so another fetch needs another call to reschedule.
            if (smsLinkResponse.isSuccess) {
                PrefsStore.callAssistantLink = smsLinkResponse.smsLink
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
