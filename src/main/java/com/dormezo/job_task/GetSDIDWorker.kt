/*
 * Runs in the background to fetch the user's info through the registration manager and, when the
 * fetch succeeds with a non-blank id, initializes Singular with that id and clears the
 * "should_send_my_info" preference. schedule() is the entry point: it enqueues a one-time request
 * under the unique name TAG that can only run with a connected network. doWork() reads both
 * dependencies that were resolved when the worker was constructed, and its Result tells
 * WorkManager whether to stop or run it again.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.utils.analytics.singular.SingularProvider
import unnamed.EntryPointAccess
import unnamed.LogCategory
import unnamed.Logger
import unnamed.UserRegistrationManager

/**
 * This worker gets the user's singular id from the main server and initializes Singular with it.
 * If the request fails or returns no id, the work is retried.
 */
class GetSDIDWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "GetSDIDWorker"

        private fun getStartedLogMessage() = "GetSDIDWorker::doWork() - started"

        private fun getFinishedLogMessage(syncId: String?) = "GetSDIDWorker::doWork() - finished, server singular_id = $syncId"
        private fun getScheduleLogMessage() = "GetSDIDWorker::schedule()"
        private fun getNullSingularLogMessage() = "GetSDIDWorker with null singular"
        private fun getFailedLogMessage(e: Exception) = "GetSDIDWorker::doWork() - failed: ${e.message}"

        /**
         * Repeated calls do not pile up, because ExistingWorkPolicy.REPLACE makes WorkManager
         * cancel any pending or running GetSDIDWorker with the same unique name before it enqueues
         * the new request.
         */
        fun schedule(context: Context) {
            Logger.log(LogCategory.DEBUG, { getScheduleLogMessage() })

            val workManager = WorkerManagerUtils.getWorkManager(context)

            val work = OneTimeWorkRequest.Builder(GetSDIDWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.CONNECTED)
                                            .build())
                    .build()

            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work)
        }

    }

    /**
     * Both dependencies come from EntryPointAccess when the worker is constructed, so they exist
     * before doWork() runs.
     */
    private val registrationUseCase: UserRegistrationManager = EntryPointAccess.get(context).userRegistrationManager
    private val singularAnalytics: SingularProvider = EntryPointAccess.get(context).singular

    override suspend fun doWork(): Result {
        val singular = singularAnalytics.get()

        // A missing Singular instance returns failure rather than retry, so WorkManager stops this
        // request for good and only a new schedule() call starts it again.
        if (singular == null) {
            Logger.exception(LogCategory.DEBUG, { getNullSingularLogMessage() }, Exception("GetSDIDWorker with null singular"))
            return Result.failure()
        }

        Logger.log(LogCategory.DEBUG, { getStartedLogMessage() })

        return try {
            val sharedPrefs = applicationContext.getSharedPreferences("InitializeAppUseCase", Context.MODE_PRIVATE)

            val userInfoResult = registrationUseCase.fetchUserInfo()
            // A null result from fetchUserInfo() is treated the same as an unsuccessful one.
            val isSuccess = userInfoResult?.isSuccess ?: false
            val sdId = userInfoResult?.info?.singularId

            Logger.log(LogCategory.DEBUG, { getFinishedLogMessage(sdId) })

            // A blank id such as "" or "  " counts as missing, so the request is retried even when
            // the fetch itself succeeded.
            if (isSuccess && !sdId.isNullOrBlank()) {
                singular.initWithOrWithoutId(sdId)
                // apply() writes the flag to disk asynchronously, so the worker does not wait for
                // the write.
                sharedPrefs.edit().putBoolean("should_send_my_info", false).apply()

                // The output Data holds one entry, "key" = "sync_success", which observers can
                // read when the work finishes.
                val resultData = Data.Builder().put("key", "sync_success").build()
                Result.success(resultData)
            } else {
                Result.retry()
            }

        } catch (e: Exception) {
            // Any exception from the fetch or from initialization is logged and retried, and it is
            // never reported as a failure.
            Logger.log(LogCategory.DEBUG, { getFailedLogMessage(e) })

            Result.retry()
        }
    }
}
