/*
 * Checks the device's contacts for duplicate groups in the background and posts one notification
 * that opens ContactsDuplicatesActivity. The companion functions queue the worker through
 * WorkManager as unique work under TAG, and REPLACE keeps a single pending request. When the
 * worker runs, execute passes through a chain of gates: a show-count or entitlement check, the
 * general channel being enabled, and contacts permission. Only then does it scan and compare the
 * result with PrefsStore.lastDuplicateGroupsNumber. Exceptions during the scan or notification
 * return retry, so the backoff criteria chosen at scheduling decide when it runs again.
 */
package com.dormezo.job_task

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import com.dormezo.activities.contacts_duplicates.ContactsDuplicatesActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.WorkerType
import com.dormezo.syncmeapp.R

import java.util.concurrent.TimeUnit

import kotlin.math.max

import unnamed.ContactCache
import unnamed.ContactSyncMapper
import unnamed.ContactsMerger
import unnamed.ContactsPermissionRule
import unnamed.FeatureFlags
import unnamed.NotificationChannelSetup
import unnamed.PrefsStore
import unnamed.areChannelNotificationsEnabled
import unnamed.ThreadUtils
import unnamed.sizeOrZero

/**
 * Runs under BaseWorker, which calls execute on a background thread and returns its Result to
 * WorkManager.
 */
class ContactsMergeTaskService(
    context: Context,
    workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {

    companion object {
        private val TAG = WorkerType.CONTACTS_MERGER.tag

        /**
         * Lower bound for the initial delay in reschedule, converted to milliseconds before
         * comparing.
         */
        private const val MIN_TIME_TO_RESCHEDULE_IN_SECONDS = 30L

        @WorkerThread
        fun reschedule(context: Context) {
            val workManager = WorkerManagerUtils.getWorkManager(context)

            // The delay depends on the contact count already held in ContactCache, and an absent
            // list counts as zero.
            val contactsCount = ContactCache.peekContacts.sizeOrZero
            // For example, 499 contacts give 1 day (86,400,000 ms), while 500 or more give 7 days.
            val daysToAwait = if (contactsCount < 500) 1 else 7

            var delayInMillis = TimeUnit.DAYS.toMillis(daysToAwait.toLong())

            val timeToRescheduleInMillis = TimeUnit.SECONDS.toMillis(MIN_TIME_TO_RESCHEDULE_IN_SECONDS)
            // make sure always at least MIN_TIME_TO_RESCHEDULE
            if (delayInMillis < timeToRescheduleInMillis) {
                delayInMillis = timeToRescheduleInMillis
            }

            // Keeps the retry backoff above the initial delay. For 1 day, d+1000 is 86,401,000 and
            // 2d-1000 is 172,799,000, so the result is 172,799,000 ms. The d+1000 term only wins
            // when d is under 2000 ms.
            val backOffDelayInMillis = max(delayInMillis + 1000, delayInMillis * 2 - 1000)

            val workRequest = OneTimeWorkRequest.Builder(ContactsMergeTaskService::class.java)
                .addTag(TAG)
                .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backOffDelayInMillis, TimeUnit.MILLISECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .setRequiresCharging(true)
                        .build()
                )
                .build()

            // REPLACE cancels any pending or running request with the same unique name, so calling
            // reschedule again resets the timer instead of stacking runs.
            workManager.enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        /**
         * Queues the same worker almost at once and without the charging constraint. Despite their
         * names, both delay values are passed with TimeUnit.SECONDS, so the run comes about 1
         * second later with a 2-second backoff.
         */
        @WorkerThread
        fun rescheduleForDebugOnly(context: Context) {
            val workManager = WorkerManagerUtils.getWorkManager(context)

            val delayInMillis = 1L
            val backOffDelayInMillis = 2L

            val workRequest = OneTimeWorkRequest.Builder(ContactsMergeTaskService::class.java)
                .addTag(TAG)
                .setInitialDelay(delayInMillis, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backOffDelayInMillis, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .setRequiresCharging(false) //just for debug purposes
                        .build()
                )
                .build()

            workManager.enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )

            // Toast must be shown on the main thread, and this function is meant to be called from
            // a worker thread.
            ThreadUtils.runOnUiThread {
                Toast.makeText(context, "scheduled to run in about $delayInMillis seconds", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("InlinedApi", "MissingPermission")
    @WorkerThread
    override fun execute(): Result {
        // non-premium users get the notification at most twice
        if (PrefsStore.duplicateNotificationTimesShownForNotPremiumUser < 2 ||
            FeatureFlags.BillingEntitlementsInstance.isEnabled()
        ) {
            val context = applicationContext
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            val channelId = context.getString(R.string.channel_id__general)

            // A disabled channel ends the run as success, so WorkManager does not retry just
            // because notifications are off.
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) {
                return Result.success()
            }

            // Without contacts permission the code falls through to the final success, and nothing
            // is scanned.
            if (ContactsPermissionRule.instance.isSatisfied(context)) {
                try {
                    // A null load is treated as an empty list, which is then passed to
                    // findDuplicates.
                    val contacts = ContactCache.loadContacts(true).orEmpty()

                    val originalDuplicatesSize = PrefsStore.lastDuplicateGroupsNumber

                    val duplicateGroups = ContactsMerger.findDuplicates(contacts, null) ?: return Result.success()
                    val duplicatesSize = duplicateGroups.sizeOrZero
                    // Zero groups, or the same count as last stored, end without notifying. For
                    // example, stored 3 and found 3 gives nothing, while found 4 posts.
                    if (duplicatesSize == 0) {
                        return Result.success()
                    } else if (duplicatesSize == originalDuplicatesSize) {
                        return Result.success()
                    } else {

                        val builder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__general)

                        builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)

                        val title = context.getString(R.string.notification__contacts_duplicates_found_title)
                        builder.setContentTitle(title)

                        // Takes the first non-empty display name, scanning groups in order and the
                        // contacts within each group in order. It stays null if none has a name.
                        val firstDisplayName = duplicateGroups.firstNotNullOfOrNull { it.contacts.firstOrNull { contact -> contact.displayName?.isNotEmpty() == true }?.displayName }

                        val text = if (firstDisplayName?.isNotEmpty() == true) {
                            // The plural form is chosen by duplicatesSize, and the text gets the
                            // name plus the count of the other groups. For example, 4 groups with
                            // a first name of "Anna" gives the arguments "Anna" and 3.
                            context.resources.getQuantityString(R.plurals.notification__contacts_duplicates_found_desc, duplicatesSize, firstDisplayName, duplicatesSize - 1)
                        } else {
                            context.getString(R.string.notification__contacts_duplicates_found_desc_no_names, duplicatesSize)
                        }.apply {
                            builder.setContentText(this)
                        }

                        builder.setAutoCancel(true)

                        val intent = Intent(context, ContactsDuplicatesActivity::class.java).apply {
                            ContactsDuplicatesActivity.addLaunchExtras(this)
                        }

                        // The notification type id is the request code. FLAG_ONE_SHOT lets the
                        // intent fire once, and FLAG_IMMUTABLE prevents other apps from altering
                        // it.
                        val pendingIntent = PendingIntent.getActivity(context, NotificationType.CONTACTS_DUPLICATIONS.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

                        builder.setContentIntent(pendingIntent)

                        val bigStyle = NotificationCompat.BigTextStyle()
                            .setBigContentTitle(text)
                            .bigText(text)
                        builder.setStyle(bigStyle)

                        val finalNotification = builder.build()
                        // Posting with the fixed type id replaces any earlier duplicates
                        // notification instead of adding a second one.
                        notificationManager.notify(NotificationType.CONTACTS_DUPLICATIONS.id, finalNotification)

                        // Incremented on every post, entitled users included. Once it reaches 2,
                        // later runs for users without the flag skip straight to success.
                        PrefsStore.setDuplicateNotificationTimesShownForNotPremiumUser(PrefsStore.duplicateNotificationTimesShownForNotPremiumUser + 1)
                    }
                } catch (e: Exception) {
                    // Any exception asks WorkManager to retry, using the exponential backoff set
                    // when the request was built.
                    return Result.retry()
                }
            }
        }

        return Result.success()
    }
}
