/*
 * A coroutine worker fetches the user's purchases from the server and passes the response to the
 * billing service. schedule enqueues a single unique one-time request under the
 * GET_SERVER_PURCHASES tag, requires a connected network and carries the restore flag as input
 * data. doWork keeps retrying while the user is not registered and lets cancellation propagate. On
 * other errors it retries with exponential backoff until the attempt limit is reached.
 */
package com.dormezo.job_task

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.general.enums.WorkerType
import com.dormezo.syncmeapp.App

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import unnamed.BillingApi2
import unnamed.BillingService
import unnamed.DebugLogger
import unnamed.EntryPointAccess
import unnamed.PrefsStore

class GetPurchasesFromServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Lazy, so the app entry point is resolved only when doWork actually runs.
     */
    private val purchaseRemoteDataSource by lazy { providePurchaseRemoteDataSource() }
    private val purchaseManager by lazy { providePurchaseManager() }

    @WorkerThread
    override suspend fun doWork(): Result {
        // This check runs before the attempt limit is consulted, so an unregistered user keeps
        // getting retry with backoff and never reaches failure.
        if (!PrefsStore.isRegistered) return Result.retry()

        // A missing key defaults to false, i.e. a normal fetch rather than a restore.
        val isRestore = inputData.getBoolean(KEY_IS_RESTORE, false)
        return try {
            val purchaseResponse = purchaseRemoteDataSource.fetchPurchases(isRestore = isRestore)
            DebugLogger.log { successLogMessage(purchaseResponse) }
            purchaseManager.handlePurchasesResponse(purchaseResponse)
            Result.success()
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: Exception) {
            DebugLogger.log { failureLogMessage(exception) }
            // runAttemptCount is 0 on the first run, so failure is returned once a failing run
            // sees a count of 20, which is the 21st run; every earlier failing run retries.
            if (runAttemptCount >= MAX_ATTEMPTS) Result.failure() else Result.retry()
        }
    }

    companion object {
        private const val KEY_IS_RESTORE = "key_is_restore"

        private const val MAX_ATTEMPTS = 20
        /**
         * With exponential backoff, the delays grow from this base: 5 s, 10 s, 20 s, and so on.
         */
        private const val MIN_BACKOFF_MS = 1000L * 5L // 5 seconds

        fun schedule(context: Context, isRestore: Boolean) {
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val tag = WorkerType.GET_SERVER_PURCHASES.tag
            // The tag doubles as the unique work name. REPLACE cancels any unfinished request with
            // that name, so only the most recently requested isRestore value runs.
            OneTimeWorkRequest.Builder(GetPurchasesFromServerWorker::class.java)
                .addTag(tag)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder().apply {
                        put(KEY_IS_RESTORE, isRestore)
                    }.build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    MIN_BACKOFF_MS,
                    TimeUnit.MILLISECONDS,
                ).build()
                .also { workRequest ->
                    workManager.enqueueUniqueWork(
                        tag,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    )
                }
        }

        fun failureLogMessage(exception: Exception): String = "GetPurchasesFromServerWorker failed: ${exception.message}"

        fun providePurchaseManager(): BillingService = EntryPointAccess.from(App.getInstance()).purchaseManager()

        fun providePurchaseRemoteDataSource(): BillingApi2 = EntryPointAccess.from(App.getInstance())
            .purchaseRemoteDataSource()

        fun successLogMessage(purchaseResponse: DCGetPurchasesResponseV2): String = "GetPurchasesFromServerWorker done: $purchaseResponse"

    }
}
