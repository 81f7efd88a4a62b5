/*
 * Reports a list of purchases to the server from a WorkManager job that is retried with backoff.
 * schedule serializes the purchases to JSON in the request's input data and enqueues it as unique
 * work under the report-purchase tag, so a newer call replaces any request still pending. doWork
 * parses that JSON back, sends the list through the remote data source and passes the response,
 * with the purchases it sent, to the purchase manager. Both collaborators come from the entry
 * point and are only looked up when a non-empty list is actually sent.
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
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormezo.billing.data.Purchase
import com.dormezo.general.enums.WorkerType
import unnamed.BillingApi2
import unnamed.BillingService
import unnamed.EntryPointAccess
import unnamed.Logger8
import unnamed.PrefsStore
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ReportPurchaseWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * Lazy, so runs that stop early (not registered, bad or empty input) never do the entry-point
     * lookup.
     */
    private val purchaseRemoteDataSource by lazy { createPurchaseRemoteDataSource(context) }
    private val purchaseManager by lazy { createPurchaseManager(context) }

    private val gson = Gson()

    @WorkerThread
    override suspend fun doWork(): Result {
        // Until registration is done the run is retried, and this path does not check
        // MAX_ATTEMPTS.
        if (!PrefsStore.isRegistered) {
            return Result.retry()
        }
        // Missing input cannot be fixed by running again, so the work fails for good.
        val jsonList = inputData.getString(KEY_PURCHASES_JSON) ?: return Result.failure()
        return try {
            // A payload of JSON "null" makes Gson return null, which is treated as an empty list.
            val purchases = gson.fromJson<ArrayList<Purchase>>(jsonList, object : TypeToken<ArrayList<Purchase>>() {}.type) ?: arrayListOf()

            if (purchases.isEmpty()) {
                return Result.success()
            }

            val response = purchaseRemoteDataSource.reportPurchases(purchases)
            purchaseManager.handleReportResponse(response, purchases)
            Result.success()
        } catch (e: Exception) {
            Logger8.log { describeFailure(e) }
            // runAttemptCount is 0 on the first run, so runs with counts 0 to 19 retry and the
            // 21st run, with count 20, fails permanently.
            if (runAttemptCount < MAX_ATTEMPTS) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    companion object {

        private const val MAX_ATTEMPTS = 20
        private const val INITIAL_DELAY_SECONDS = 1L
        private const val MIN_BACKOFF_MS = 5000L
        private const val KEY_PURCHASES_JSON = "key_purchases_json"

        fun schedule(context: Context, purchases: ArrayList<Purchase>) {
            if (purchases.isEmpty()) {
                return
            }
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val jsonList = Gson().toJson(purchases)
            val tag = WorkerType.REPORT_PURCHASE.tag
            // Needs a connected network and waits 1 s before the first run; retries back off
            // exponentially from 5000 ms, roughly 5 s, 10 s, 20 s and so on.
            val request = OneTimeWorkRequestBuilder<ReportPurchaseWorker>()
                    .addTag(tag)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInitialDelay(INITIAL_DELAY_SECONDS, TimeUnit.SECONDS)
                    .setInputData(Data.Builder().put(KEY_PURCHASES_JSON, jsonList).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, MIN_BACKOFF_MS, TimeUnit.MILLISECONDS)
                    .build()

            // REPLACE drops a pending or running request with the same tag, so only the list from
            // the latest call is reported.
            workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
        }

        /**
         * Wraps one purchase in a one-element list so both paths share the same request setup.
         */
        fun schedule(context: Context, purchase: Purchase) {
            schedule(context, arrayListOf(purchase))
        }

        private fun createPurchaseRemoteDataSource(context: Context): BillingApi2 {
            return EntryPointAccess.getEntryPoint(context).purchaseRemoteDataSource()
        }

        private fun createPurchaseManager(context: Context): BillingService {
            return EntryPointAccess.getEntryPoint(context).purchaseManager()
        }

        private fun describeFailure(e: Exception): String {
            return "ReportPurchaseWorker failed: ${e.message}"
        }
    }
}
