/*
 * Runs a one-time WorkManager job that fetches the user's info from the server. When the info
 * carries a singular ID, the job initializes singular with it and clears the should_send_my_info
 * preference. schedule enqueues the work under the unique name TAG, so only one such request
 * exists at a time. doWork fails outright when singular is unavailable and succeeds after a good
 * reply. It asks WorkManager to retry on an unsuccessful reply, a blank ID or an exception.
 */
package com.dormezo.job_task

import android.content.Context

import androidx.core.content.edit
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import unnamed.EntryPointAccess
import unnamed.LogCategory
import unnamed.Logger

class SynchronizeMyInfoWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "SynchronizeMyInfoWorker"

        fun schedule(context: Context) {
            Logger.log(LogCategory.DEBUG, { "SynchronizeMyInfoWorker::schedule()" })
            val workManager = WorkerManagerUtils.getWorkManager(context)

            // The constraint lets the work run only while a network connection is available.
            val request = OneTimeWorkRequest.Builder(SynchronizeMyInfoWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    ).build()

            // REPLACE cancels any pending or running request with the same name, so repeated calls
            // keep only the newest one.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
        }
    }

    /**
     * Both dependencies are looked up once, when WorkManager constructs the worker.
     */
    private val registrationUseCase = EntryPointAccess.get(context).userRegistrationManager

    private val singularAnalytics = EntryPointAccess.get(context).singular

    override suspend fun doWork(): Result {
        val singular = singularAnalytics.get()
        // Without singular the work cannot complete, so it returns failure, which WorkManager does
        // not retry.
        if (singular == null) {
            Logger.exception(LogCategory.DEBUG, { "SynchronizeMyInfoWorker with null singular" }, Exception("SynchronizeMyInfoWorker with null singular"))
            return Result.failure()
        }

        Logger.log(LogCategory.DEBUG, { "SynchronizeMyInfoWorker::doWork() - started" })

        try {
            val preferences = applicationContext.getSharedPreferences("InitializeAppUseCase", Context.MODE_PRIVATE)

            val userInfo = registrationUseCase.fetchUserInfo()
            val isSuccess = userInfo?.isSuccess == true
            val serverSingularId = userInfo?.info?.singularId

            Logger.log(LogCategory.DEBUG, { "SynchronizeMyInfoWorker::doWork() - finished, server singular_id = $serverSingularId" })

            // Example: isSuccess true with singularId "" goes to retry, as does a null userInfo.
            // Only a successful reply with a non-blank ID reaches the success branch.
            return if (isSuccess && !serverSingularId.isNullOrBlank()) {

                singular.initWithOrWithoutId(serverSingularId)

                preferences.edit {
                    // The flag is cleared only after singular has been initialized with the server
                    // ID.
                    putBoolean("should_send_my_info", false)
                }

                return Result.success(workDataOf("key" to "sync_success"))
            } else {
                Result.retry()
            }

        } catch (e: Exception) {
            // The exception is only logged; execution continues to the retry below.
            Logger.log(LogCategory.DEBUG, { "SynchronizeMyInfoWorker::doWork() - failed: ${e.message}" })
        }

        return Result.retry()
    }
}
