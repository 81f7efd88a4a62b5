/*
 * Schedules and runs promo notifications through WorkManager. reschedule works out the delay until
 * a promo's trigger time. If that time has passed, it calls the promo's handler at once. Otherwise
 * it enqueues a one-time PromoService job as unique work named after the promo's task type,
 * carrying the notificationId as input. When the job runs, execute looks the promo up by that id,
 * retries while a required registration is missing, and passes the promo to its handler, logging
 * any exception. cancelScheduleOfNotification removes the pending job by the same unique name.
 */
package com.dormezo.promotion_notifications

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import com.dormezo.job_task.WorkerManagerUtils

import java.util.concurrent.TimeUnit

import unnamed.CrashlyticsHelper
import unnamed.Logger
import unnamed.PrefsStore

@StabilityInferred(parameters = 0)
class PromoService(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    override fun isRegistrationRequired() = false

    @WorkerThread
    @Suppress("UNCHECKED_CAST")
    public override fun execute(): Result {
        val extras = inputData.keyValueMap
        // Empty input, a non-string extra, or an id that no longer resolves (such as one already
        // removed by handle) all end as success, so WorkManager does not run the job again.
        if (extras.isEmpty()) {
            return Result.success()
        }
        val notificationExtra = extras[EXTRA_NOTIFICATION] as? String ?: return Result.success()
        val promoNotification = PromoNotificationsManager.INSTANCE.getNotification(notificationExtra) ?: return Result.success()
        if (promoNotification.isRequiredToBeRegistered && !PrefsStore.isRegistered) {
            // Retry makes WorkManager run the job again later, with exponential backoff based on
            // deltaExecutionWindowInSeconds, until the user is registered.
            return Result.retry()
        }
        // This unchecked cast holds because the handler is typed by its own notification class,
        // and it is given the same promo that returned it.
        val handler = promoNotification.promoHandler as PromoHandler<PromoNotification>
        // Exceptions from handle are recorded and logged, but the job still reports success, so a
        // failing promo is not retried; handle's boolean result is ignored.
        try {
            handler.handle(applicationContext, promoNotification)
        } catch (e: Exception) {
            CrashlyticsHelper.recordException(e)
            Logger.logThrowable(e)
        }
        return Result.success()
    }

    companion object {
        private val TAG = WorkerType.PROMOTIONS.tag
        private const val EXTRA_NOTIFICATION = "extra_notification"

        /**
         * Joins the worker tag and the task tag with a double underscore, giving one name per task
         * type, so a newer schedule of a type replaces the older one.
         */
        private fun getUniquePromoNotificationId(taskType: PromoNotificationTaskType): String {
            return "${TAG}__${taskType.tag}"
        }

        @WorkerThread
        fun cancelScheduleOfNotification(context: Context, promoNotificationTaskType: PromoNotificationTaskType) {
            WorkerManagerUtils
                .getWorkManager(context)
                .cancelUniqueWork(getUniquePromoNotificationId(promoNotificationTaskType))
        }

        @WorkerThread
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun reschedule(context: Context, promoNotification: PromoNotification) {
            // Division truncates toward zero, so a trigger 900 ms in the past gives 0 and is
            // enqueued with no delay; only a trigger at least a full second past takes the
            // immediate branch.
            val secondsToExecute = (promoNotification.dateToTriggerInMilliseconds - System.currentTimeMillis()) / 1000L
            if (secondsToExecute < 0) {
                // Past-due promos are shown right away on the calling thread, with errors logged
                // the same way as in execute.
                try {
                    (promoNotification.promoHandler as PromoHandler<PromoNotification>).handle(context, promoNotification)
                } catch (e: Exception) {
                    CrashlyticsHelper.recordException(e)
                    Logger.logThrowable(e)
                }
                return
            }
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val promoNotificationTaskId = getUniquePromoNotificationId(promoNotification.taskType)
            val promoNotificationWorkBuilder =
                OneTimeWorkRequest.Builder(PromoService::class.java)
                    .addTag(TAG)
                    .setInputData(
                        Data.Builder()
                            .putString(EXTRA_NOTIFICATION, promoNotification.notificationId.toString())
                            .build(),
                    )
                    .setInitialDelay(
                        secondsToExecute,
                        TimeUnit.SECONDS,
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        promoNotification.deltaExecutionWindowInSeconds,
                        TimeUnit.SECONDS,
                    )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                            .setRequiresCharging(false)
                            .build(),
                    )
            val promoNotificationWork = promoNotificationWorkBuilder.build()
            // REPLACE cancels any pending job of the same task type before queueing this one.
            workManager.enqueueUniqueWork(
                promoNotificationTaskId,
                ExistingWorkPolicy.REPLACE,
                promoNotificationWork,
            )
        }
    }
}
