/*
 * Detects changes in contact names in the background. doWork() loads the contacts through
 * ContactCache on the IO context and hands the list to MetadataHelper, which records name changes.
 * The companion schedules this either as a one-off request or as a daily periodic request that is
 * kept unique under one tag. Before scheduling the periodic request, it cancels work under a
 * legacy unique name. doWork() returns success on every path, including a missing READ_CONTACTS
 * permission and caught failures, which are logged instead, so WorkManager is never asked to
 * retry.
 */
package com.dormezo.job_task

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import com.dormezo.device.update.MetadataHelper
import com.dormezo.utils.withIoContext
import java.util.concurrent.TimeUnit
import unnamed.ContactCache
import unnamed.LogCategory
import unnamed.PermissionManager
import unnamed.log as debug
import unnamed.logThrowable as error
import unnamed.logThrowable

/**
 * Class represent a worker which listens for changes in contacts' names
 */
class ContactsChangeListenerWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        debug(LogCategory.DEBUG) { getDoWorkLogMessage() }

        // Without READ_CONTACTS the run ends as a success, so a periodic request simply waits for
        // its next period.
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            return Result.success()
        }

        // The inner catch logs failures from loading or detection under the CONTACTS category.
        // This outer catch handles anything thrown by the IO context switch itself.
        try {
            withIoContext {
                debug(LogCategory.DEBUG) { getDetectStartMessage() }

                try {
                    // read all contacts and detect name changes
                    ContactCache.instance.loadContacts(true)?.let {
                        MetadataHelper.detectAndSaveNameChanges(it)
                    }
                } catch (e: Exception) {
                    error(LogCategory.CONTACTS, { getDetectFailedMessage() }, e)
                }
            }
        } catch (e: Exception) {
            logThrowable(e)
        }
        return Result.success()
    }

    companion object {
        fun getDoWorkLogMessage() = "ContactsChangeListenerWorker::doWork()"
        fun getDetectStartMessage() = "ContactsChangeListenerWorker::doWork() - read contacts from AB and detect changes"
        fun getDetectFailedMessage() = "detectAndSaveNameChanges failed"

        private val PERIODICAL_WORK_TAG: String = WorkerType.PERIODICAL_CONTACTS_CHANGE_LISTENER.tag
        /**
         * The suffix keeps one-time runs out of the periodic tag, so hasPendingWorkerByTag below
         * does not count them when deciding whether to schedule the periodic work.
         */
        private val ONE_TIME_WORK_TAG: String = "${WorkerType.PERIODICAL_CONTACTS_CHANGE_LISTENER.tag}_one_time"

        private fun getSkipRemoveOldWorkerMessage() = "$PERIODICAL_WORK_TAG - Skip remove old worker"
        private fun getRemovedOldWorkerMessage(operation: Operation) = "$PERIODICAL_WORK_TAG - Removed old worker = ${operation.result}"
        private fun getSkipSchedulingMessage() = "$PERIODICAL_WORK_TAG - Skip scheduling, such worker already enqueued"

        private fun getPeriodicalWorkerAddedMessage() = "$PERIODICAL_WORK_TAG - Added periodical worker for listen contact's names changes"
        private fun getOneTimeWorkerAddedMessage() = "$ONE_TIME_WORK_TAG - Added one time worker for contact name change detection"

        /**
         * Schedule contacts change detection as one time worker.
         */
        fun scheduleAsOneTimeWork(context: Context) {
            // This is a plain enqueue rather than unique work, so each call adds another request
            // and several one-time runs can be pending at once.
            WorkerManagerUtils.getWorkManager(context).enqueue(
                    OneTimeWorkRequestBuilder<ContactsChangeListenerWorker>()
                            .addTag(ONE_TIME_WORK_TAG)
                            .build()
            )

            debug(LogCategory.DEBUG) { getOneTimeWorkerAddedMessage() }
        }

        /**
         * Schedule contacts change detection as periodical worker.
         */
        @SuppressLint("EnqueueWork")
        fun scheduleAsPeriodicalWork(context: Context) {
            val workManager = WorkerManagerUtils.getWorkManager(context)

            //remove old worker
            try {
                // Work under this legacy unique name is cancelled on every call. Any throw is
                // caught and logged as a skip, so scheduling carries on regardless.
                workManager.cancelUniqueWork("ContactsChangeBroadcastReceiver").let {
                    debug(LogCategory.DEBUG) { getRemovedOldWorkerMessage(it) }
                }
            } catch (e: Throwable) {
                debug(LogCategory.DEBUG) { getSkipRemoveOldWorkerMessage() }
            }

            // if worker enqueued or running skip scheduling
            if (workManager.hasPendingWorkerByTag(PERIODICAL_WORK_TAG)) {
                debug(LogCategory.DEBUG) { getSkipSchedulingMessage() }
                return
            }

            debug(LogCategory.DEBUG) { getPeriodicalWorkerAddedMessage() }

            //24 hours on periodical work
            val periodicalTime = 24L

            // With both the interval and the initial delay set to 24 hours, the first run comes no
            // sooner than a day after scheduling and then roughly once a day.
            val periodicWorkRequest = PeriodicWorkRequest.Builder(ContactsChangeListenerWorker::class.java, periodicalTime, TimeUnit.HOURS)
                    .addTag(PERIODICAL_WORK_TAG)
                    .setInitialDelay(periodicalTime, TimeUnit.HOURS)
                    .build()

            // The KEEP policy is a second guard: if work under this name already exists, the new
            // request is dropped.
            workManager.enqueueUniquePeriodicWork(PERIODICAL_WORK_TAG, ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest)
        }
    }
}
