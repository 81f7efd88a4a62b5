package com.dormezo.job_task

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import unnamed.EntryPointAccess
import unnamed.LogCategory
import unnamed.Logger
import unnamed.PrefsStore

/**
 * Sends the user's Singular device id to the main server. The pending flag is cleared once the server accepts it;
 * a failed or refused request is retried.
 */
class SendSDIDWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "SendSDIDWorker"

        fun schedule(context: Context) {
            Logger.log(LogCategory.DEBUG, { "SendSDIDWorker::schedule()" })
            val work = OneTimeWorkRequest.Builder(SendSDIDWorker::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkerManagerUtils.getWorkManager(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work)
        }
    }

    override suspend fun doWork(): Result {
        // Without a stored id there is nothing to send.
        val sdid = PrefsStore.singularDeviceId ?: return Result.failure()
        val response = EntryPointAccess.get(context).userRegistrationManager.fetchUserInfoBySdid(sdid)
        Logger.log(LogCategory.DEBUG, { "SendSDIDWorker::doWork() - success: ${response?.isSuccess}" })
        return if (response?.isSuccess == true) {
            PrefsStore.needSendSdidToServer = false
            Result.success()
        } else {
            Result.retry()
        }
    }
}
