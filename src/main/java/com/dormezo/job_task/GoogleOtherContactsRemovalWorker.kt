/*
 * Keeps a per-account table of Google other-contact resource names waiting to be deleted, and runs
 * one-time WorkManager requests that delete them remotely. schedule adds new names to that table,
 * skipping names the table already has. It then replaces any queued request for that email with a
 * new network-constrained one, which may be delayed. doWork loads every row for the email and
 * passes the names to GoogleOtherContactFetchManager.deleteContacts. It removes the rows that were
 * handled and calls schedule again, so the table is the only state shared between runs. Failed
 * names are retried after a growing delay of 1, 12, 24, 48 and then 96 hours.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.sn_managers.gp.GoogleOtherContactFetchManager
import unnamed.CrashlyticsHelper
import unnamed.DeviceInfo
import unnamed.PendingGooglePeopleToDeleteDTO
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class GoogleOtherContactsRemovalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val TAG = WorkerType.GOOGLE_OTHER_CONTACTS_REMOVAL.tag

        /**
         * Backoff ladder: the next delay is the first entry greater than the delay the current run
         * was scheduled with, so 0 gives 1, 12 gives 24 and 30 gives 48. A run scheduled with 96
         * or more stays at 96.
         */
        private val INITIAL_DELAYS_TO_USE_IN_HOURS = longArrayOf(1, 12, 24, 48, 96)

        private const val PARAM_INITIAL_DELAY_IN_HOURS = "PARAM_INITIAL_DELAY_IN_HOURS"
        private const val PARAM_USER_EMAIL = "PARAM_USER_EMAIL"

        /**
         * Runs database queries synchronously, so callers must be off the main thread. A delay of
         * 0 queues a request that runs as soon as there is network, and stores no delay in the
         * input data.
         */
        @WorkerThread
        fun schedule(
            context: Context,
            resourceNamesToRemove: Collection<String>,
            delayTimeInHours: Long = 0,
            userEmail: String
        ) {
            val pendingGooglePeopleToDeleteDao = DBProvider.getInstance().getDeletePendingDao()
            // Counted before any insert, so the zero check further down means nothing was pending
            // and nothing was added.
            val pendingGooglePeopleToDeleteDaoCountBeforeInsertion = pendingGooglePeopleToDeleteDao.countByEmail(userEmail)

            // If every given name is already pending, nothing is inserted, but the count is above
            // zero, so a new request is still queued. doWork relies on this when it reschedules
            // its failed names.
            if (!resourceNamesToRemove.isEmpty() || pendingGooglePeopleToDeleteDaoCountBeforeInsertion != 0) {

                CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker schedule batch deletion before filter: resourceNamesToRemove count - ${resourceNamesToRemove.size}, pendingGooglePeopleToDelete count - $pendingGooglePeopleToDeleteDaoCountBeforeInsertion")

                val existingPendingResourceNames = mutableListOf<String>()

                // query the DB in chunks of 100 resource names
                resourceNamesToRemove.chunked(100).forEach {
                    // Each query is given at most 100 names, so a large collection is looked up in
                    // several bounded queries.
                    existingPendingResourceNames.addAll(pendingGooglePeopleToDeleteDao.findExistingResourceNames(it))
                }

                val pendingDeletionResourceNamesToInsert = mutableListOf<String>()

                resourceNamesToRemove.forEach {
                    if (!existingPendingResourceNames.contains(it)) {
                        pendingDeletionResourceNamesToInsert.add(it)
                    }
                }

                val pendingToDeleteDTOsList = pendingDeletionResourceNamesToInsert.map { PendingGooglePeopleToDeleteDTO(0, it, userEmail) }

                if (!pendingToDeleteDTOsList.isEmpty()) pendingGooglePeopleToDeleteDao.insertReplacing(pendingToDeleteDTOsList)

                CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker schedule batch deletion after filter: pendingGooglePeopleToDelete count:$pendingGooglePeopleToDeleteDaoCountBeforeInsertion")

                // no need to start any worker, no items were added and there were no pending items
                if (pendingToDeleteDTOsList.size + pendingGooglePeopleToDeleteDaoCountBeforeInsertion == 0) {
                    return
                }

                // Cancels the pending request for this email only, before queuing the replacement.
                WorkerManagerUtils.getWorkManager(context).cancelAllWorkByTag("$TAG:$userEmail")

                val dataBuilder = Data.Builder()

                // The delay is stored so that the next run can pick the following backoff step.
                // When it is left out, doWork reads the default 0.
                if (delayTimeInHours > 0) {
                    dataBuilder.putLong(PARAM_INITIAL_DELAY_IN_HOURS, delayTimeInHours)
                }

                // A blank email is not stored, and doWork then falls back to an empty string.
                if (!userEmail.isBlank()) {
                    dataBuilder.putString(PARAM_USER_EMAIL, userEmail)
                }

                // TAG groups every request of this worker type. The email tag is the one cancelled
                // above.
                val workerBuilder = OneTimeWorkRequest.Builder(GoogleOtherContactsRemovalWorker::class.java)
                        .addTag(TAG)
                        .addTag("$TAG:$userEmail")
                        .setInputData(dataBuilder.build())

                if (delayTimeInHours > 0) {
                    workerBuilder.setInitialDelay(delayTimeInHours, TimeUnit.HOURS)
                }


                val constraints: Constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                workerBuilder.setConstraints(constraints)

                // This is a plain enqueue, so the cancel above is what stops requests for one
                // email from piling up.
                WorkerManagerUtils.getWorkManager(context).enqueue(workerBuilder.build())
            }
        }
    }

    @WorkerThread
    override fun doWork(): Result {
        CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker doWork heapMemStats:${DeviceInfo.getMemoryUsageText(applicationContext)}")

        // If no email was stored, rows are looked up with an empty email.
        val userEmail = inputData.getString(PARAM_USER_EMAIL) ?: ""

        val pendingGooglePeopleToDeleteDAO = DBProvider.getInstance().getDeletePendingDao()

        val itemsToDelete = pendingGooglePeopleToDeleteDAO.findByEmail(userEmail)

        // Returning here also ends the chain, because no reschedule happens when there are no
        // rows.
        if (itemsToDelete.isEmpty()) {
            return Result.success() //nothing to delete, mark gracefully as success
        }

        // This is the delay the current run was scheduled with, or 0 if none was stored. It
        // chooses the next backoff step.
        val initialDelayInHours = inputData.getLong(PARAM_INITIAL_DELAY_IN_HOURS, 0)

        val resourceNamesToDelete = itemsToDelete.map { it.resourceName }

        val deletionResult = GoogleOtherContactFetchManager.deleteContacts(applicationContext, resourceNamesToDelete, userEmail)

        // A failure whose remaining list is null skips the let block, so the rows stay and no new
        // request is queued. With a list, the successfully deleted rows are removed and the failed
        // names are passed to schedule with the next delay.
        when (deletionResult) {
            is GoogleOtherContactFetchManager.ContactsDeletionResult.FailureDuringDeletion, is GoogleOtherContactFetchManager.ContactsDeletionResult.FailureDuringPreparation -> {
                //schedule only what still have to be done

                deletionResult.remainingResourceNamesToDelete?.let { resourceNamesFailedToDelete ->

                    val nextDelayInHours = INITIAL_DELAYS_TO_USE_IN_HOURS.firstOrNull { it > initialDelayInHours } ?: INITIAL_DELAYS_TO_USE_IN_HOURS.last()

                    //any item has been removed, therefore a change in the database should be performed
                    if (resourceNamesFailedToDelete.size != resourceNamesToDelete.size) {

                        // Example: 10 rows, 3 failed. The 7 others are deleted from the table,
                        // then schedule gets the 3 names. They are already pending, so nothing is
                        // inserted, but the request is queued again with the longer delay. If all
                        // 10 failed, the table is left unchanged.
                        val resourceNamesFailedToDeleteSet = resourceNamesFailedToDelete.toHashSet()

                        //find the items that were deleted successfully
                        val itemsDeletedSuccessfully = itemsToDelete.filter { !resourceNamesFailedToDeleteSet.contains(it.resourceName) }

                        //delete the successfully processed items from the db
                        pendingGooglePeopleToDeleteDAO.delete(itemsDeletedSuccessfully)

                        CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker batch deletion failure: deleted items - ${itemsDeletedSuccessfully.size}, pendingGooglePeopleToDelete count - ${pendingGooglePeopleToDeleteDAO.countByEmail(userEmail)}")
                    }

                    //always reschedule with failed items, to make sure future work is actually scheduled
                    schedule(applicationContext, resourceNamesFailedToDelete, nextDelayInHours, userEmail)
                }

            }
            // The names are passed to schedule with no delay, so the backoff starts over. A new
            // request is queued only if rows for this email were added during the run.
            GoogleOtherContactFetchManager.ContactsDeletionResult.Success -> {
                //items were deleted successfully, delete from the local database to prevent trying again
                pendingGooglePeopleToDeleteDAO.delete(itemsToDelete)

                CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker batch deletion success: deleted items - ${itemsToDelete.size}, pendingGooglePeopleToDelete count - ${pendingGooglePeopleToDeleteDAO.countByEmail(userEmail)}")

                //always reschedule, so that any items still pending in the database get processed too
                schedule(applicationContext, mutableListOf(), 0, userEmail)
            }
            is GoogleOtherContactFetchManager.ContactsDeletionResult.FailureWrongAccount -> {
                //wrong account, drop the pending items from the local database to prevent trying again
                pendingGooglePeopleToDeleteDAO.delete(itemsToDelete)

                // Rows for a wrong account are dropped and no new request is queued, so those
                // names are never tried again.
                CrashlyticsHelper.log("GoogleOtherContactsRemovalWorker batch deletion failure wrong account")
            }
        }

        // Every branch ends in success, so WorkManager never retries this work itself. Retries
        // come only from calls to schedule.
        return Result.success()
    }
}
