package com.dormezo.job_task

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import com.dormezo.general.objects.UserObject
import com.dormezo.sync.sync_engine.SyncDataManager
import com.dormezo.utils.withIoContext
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.smartcloud.sync.request.DCUpdateUserRequest
import java.util.concurrent.TimeUnit
import me.sync.common.debug.Debug
import unnamed.ContactObjectConverter
import unnamed.PrefsStore
import unnamed.logThrowable

/**
 * Sends the contacts that the sync matched, each with its matched networks, to the server
 * (update_user_contacts_and_networks). Runs once after a sync and then every day.
 */
class SendMatchesToServerWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        if (!PrefsStore.isRegistered) {
            Debug.Logger2.logVerbose(TAG, "not registered, nothing to send")
            return Result.success()
        }

        return try {
            withIoContext {
                val matched = SyncDataManager.INSTANCE.getContactStore().getHolders().orEmpty()
                    .filter { !it.matchedNetworks.isNullOrEmpty() }
                if (matched.isEmpty()) {
                    Debug.Logger2.logVerbose(TAG, "no matches to send")
                } else {
                    val user = UserObject()
                    user.setContacts(ContactObjectConverter().convertFirst(matched))
                    SMServicesFacade.INSTANCE.syncWebService.updateUser(DCUpdateUserRequest(user))
                    Debug.Logger2.logVerbose(TAG, "sent ${matched.size} matched contacts")
                }
            }
            Result.success()
        } catch (e: Exception) {
            logThrowable(e)
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "SendMatchesToServerWorker"
        private val ONE_TIME_WORK_TAG: String = WorkerType.SEND_MATCHES.tag
        private val PERIODICAL_WORK_TAG: String = WorkerType.PERIODICAL_SEND_MATCHES.tag
        private const val PERIOD_HOURS = 24L

        private fun networkConstraints() = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /**
         * A priority request runs as expedited work (or as plain work when the expedited quota is
         * used up). A newer request replaces one that has not run yet.
         */
        fun scheduleAsOneTimeWork(context: Context, isPriority: Boolean) {
            val builder = OneTimeWorkRequestBuilder<SendMatchesToServerWorker>()
                .addTag(ONE_TIME_WORK_TAG)
                .setConstraints(networkConstraints())
            if (isPriority) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            WorkerManagerUtils.getWorkManager(context)
                .enqueueUniqueWork(ONE_TIME_WORK_TAG, ExistingWorkPolicy.REPLACE, builder.build())
        }

        /**
         * Daily sending. A priority request has its first run right away, otherwise one period
         * from now; an existing periodic request is kept as it is.
         */
        fun scheduleAsPeriodicalWork(context: Context, isPriority: Boolean) {
            val request = PeriodicWorkRequestBuilder<SendMatchesToServerWorker>(PERIOD_HOURS, TimeUnit.HOURS)
                .addTag(PERIODICAL_WORK_TAG)
                .setConstraints(networkConstraints())
                .setInitialDelay(if (isPriority) 0L else PERIOD_HOURS, TimeUnit.HOURS)
                .build()
            WorkerManagerUtils.getWorkManager(context)
                .enqueueUniquePeriodicWork(PERIODICAL_WORK_TAG, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
