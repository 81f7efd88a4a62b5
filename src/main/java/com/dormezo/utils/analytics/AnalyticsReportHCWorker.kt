/*
 * Periodically reports accumulated revenue to analytics from a WorkManager worker. scheduleOrKeep
 * or update enqueue a unique periodic request under TAG that runs every 4 hours, after a 4-hour
 * initial delay, and only with a connected network. Each doWork passes the resolved dependencies
 * to track. track sends a total-revenue event once per purchase id, then always sends an
 * ad-revenue event and zeroes the ad tracker's day revenue so the next run starts a fresh sum.
 */
package com.dormezo.utils.analytics

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import com.dormezo.billing.data.TrackPurchaseRevenueState
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.WorkerManagerUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.UUID
import java.util.concurrent.TimeUnit
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.RevenueTracker

class AnalyticsReportHCWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    /**
     * Hilt entry point into the singleton component, so this worker, which WorkManager constructs
     * rather than Hilt, can obtain its analytics and purchase state.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Dependencies {
        fun analytics() : Analytics
        fun trackPurchaseRevenueState() : TrackPurchaseRevenueState
    }

    private val deps by lazy {
        EntryPointAccess.resolveEntryPoint(
            applicationContext,
            Dependencies::class.java
        )
    }

    private val analytics : Analytics by lazy { deps.analytics() }

    private val purchaseTS : TrackPurchaseRevenueState by lazy { deps.trackPurchaseRevenueState() }

    /**
     * Unlike the lazy fields, this is looked up eagerly when WorkManager constructs the worker.
     */
    private val adTrack = EntryPointAccess.getEntryPoint(applicationContext).revenueTracker

    override suspend fun doWork(): Result {
        // Exceptions are swallowed and success is always returned, so a failed run is not retried;
        // the next attempt is the following period.
        try {
            track(applicationContext, analytics, purchaseTS, adTrack)
        }catch (ex:Exception){}
        return Result.success()
    }

    companion object {
        /**
         * Serves both as the unique work name and as the request tag.
         */
        private val TAG = WorkerType.ANALYTICS_REPORT_NEW.tag

        /**
         * KEEP leaves existing work under TAG untouched, so repeated calls do not restart the
         * 4-hour schedule.
         */
        fun scheduleOrKeep(context: Context): UUID {
            AppLogger.log { "scheduleOrKeep " }
            val workerRequest = PeriodicWorkRequestBuilder<AnalyticsReportHCWorker>(4, TimeUnit.HOURS)
            .setInitialDelay(4, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .addTag(TAG)
            .build()

            WorkerManagerUtils
                .getWorkManager(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, workerRequest)

            return workerRequest.id
        }

        suspend fun track(
            context: Context,
            analytics: Analytics,
            purchaseTS: TrackPurchaseRevenueState,
            adsTs: RevenueTracker
        ) {
            AppLogger.log { "track" }

            try {
                // Null skips straight to the ad event. The id check sends the total event once per
                // purchase: with stored id A, an item with id A is skipped, while id B is sent and
                // becomes the stored id.
                purchaseTS.getLatestRevenueToTrack()?.also { itemToTrack ->
                    // #1 report to analytics
                    if (purchaseTS.getTrackedPurchaseID() != itemToTrack.purchaseTrackId) {
                        analytics.track(
                            EventToProvider.periodic_total_revenue,
                            mapOf(
                                "revenue_amount" to (itemToTrack.revenue + adsTs.dayRevenue).toString(),
                                "revenue_currency_code" to adsTs.currencyCode.ifEmpty { "USD" },
                                "install_date" to Analytics.formatMillisToISO(ActivityUtils.installTimeMillis(context)),
                                "value" to itemToTrack.revenue + adsTs.dayRevenue
                            )
                        )
                        // Stored only after the event call returns; if sending throws, the id is
                        // unchanged and the purchase is tried again on the next run.
                        purchaseTS.setTrackedPurchaseID(itemToTrack.purchaseTrackId)
                        AppLogger.log { "PURCHASE tracked $itemToTrack " }
                    }
                }

                // #2 report ad's revenue
                analytics.track(
                    EventToProvider.periodic_ads_revenue,
                    mapOf(
                        "revenue_amount" to adsTs.dayRevenue.toString(),
                        "revenue_currency_code" to adsTs.currencyCode.ifEmpty { "USD" },
                        "install_date" to Analytics.formatMillisToISO(ActivityUtils.installTimeMillis(context)),
                        "value" to adsTs.dayRevenue
                    )
                )
                // Reset after sending so that each ad event covers only revenue since the previous
                // run; if an earlier call throws, the amount carries over.
                adsTs.dayRevenue = 0f // reset the accumulated ad revenue
            }catch (ex: Exception){
                ex.printStackTrace()
                CrashlyticsHelper.recordException(ex)
            }
        }

        /**
         * Builds the same request as scheduleOrKeep, but UPDATE applies this specification to
         * existing work under TAG instead of ignoring it.
         */
        fun update(context: Context): UUID {
            AppLogger.log { "update " }
            val workerRequest = PeriodicWorkRequestBuilder<AnalyticsReportHCWorker>(4, TimeUnit.HOURS)
            .setInitialDelay(4, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
            )
            .addTag(TAG)
            .build()

            WorkerManagerUtils
                .getWorkManager(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.UPDATE, workerRequest)

            return workerRequest.id
        }
    }
}
