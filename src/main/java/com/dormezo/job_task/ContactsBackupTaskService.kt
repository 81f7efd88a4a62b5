/*
 * Runs the automatic contacts backup as a WorkManager job that keeps itself going. Each run first
 * queues the next one-time request, then checks the contacts permission, and either posts a
 * notification asking for it or has ContactsBackupManager write the backup. The companion builds
 * that request from the stored backup frequency, with a charging constraint and exponential
 * backoff. It enqueues the request as unique work under one tag, so reschedule() and a running
 * backup feed a single chain. Analytics events record the start, the success, or the failure with
 * its reason, and execute() returns Result.success() on every path.
 */
package com.dormezo.job_task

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
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.contacts_backup.VCFHelper
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.WorkerType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlin.math.max
import unnamed.NotificationChannelSetup
import unnamed.ContactsPermissionPolicy
import unnamed.PermissionType
import unnamed.SettingsStore
import unnamed.areChannelNotificationsEnabled

class ContactsBackupTaskService(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {
    @WorkerThread
    override fun execute(): Result {
        val contactsPermissionPolicy = ContactsPermissionPolicy
        if (!contactsPermissionPolicy.isSupported) {
            // Returning here skips enqueueNext(), so the chain of automatic backups stops when the
            // policy is unsupported.
            return Result.success()
        }

        //schedule the next auto backup right now
        enqueueNext(applicationContext, ExistingWorkPolicy.APPEND_OR_REPLACE)

        val firebaseAnalytics = FireBaseAnalytics

        firebaseAnalytics.trackContactsBackupEvent(FireBaseAnalytics.ContactsBackupEvent.CONTACTS_BACKUP_TASK_SERVICE__STARTED_AUTO_BACKUP)

        // Without the permission no backup is attempted, but the next run was already queued
        // above, so the check repeats on every scheduled run until the permission is granted.
        if (!contactsPermissionPolicy.isSatisfied(applicationContext)) {
            //notify that the contacts permission is missing
            val notificationManagerCompat = NotificationChannelSetup.notificationManagerFor(applicationContext)

            val generalChannelId = applicationContext.getString(R.string.channel_id__general)
            // The notification is posted only when the general channel is enabled, while the
            // failure event below is tracked either way.
            if (notificationManagerCompat.areChannelNotificationsEnabled(generalChannelId)) {
                val contactSyncNotificationBuilder = NotificationChannelSetup.createBuilder(applicationContext, generalChannelId)
                val contentTitle = applicationContext.getString(R.string.contacts_permissions_missing_for_auto_contacts_backup__notification_title)
                val mainMessageText = applicationContext.getString(R.string.contacts_permissions_missing_for_auto_contacts_backup__notification_desc)
                contactSyncNotificationBuilder
                        .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                        .setContentTitle(contentTitle)
                        .setContentText(mainMessageText)
                        .setStyle(NotificationCompat.BigTextStyle()
                                .setBigContentTitle(contentTitle)
                                .bigText(mainMessageText))
                        .setAutoCancel(true)

                val permissionActivityIntent = PermissionDialogActivity.createIntent(applicationContext, false, EnumSet.of(PermissionType.CONTACTS))
                // The intent is launched from a notification rather than an activity, so NEW_TASK
                // is needed, and NO_HISTORY keeps the permission dialog off the back stack once it
                // is left.
                permissionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                // Using the notification id as the request code, together with
                // FLAG_UPDATE_CURRENT, makes a repeated missing-permission run update the same
                // PendingIntent instead of creating another, and FLAG_ONE_SHOT lets it fire only
                // once.
                val permissionsPendingIntent = PendingIntent.getActivity(applicationContext, NotificationType.MISSING_CONTACTS_PERMISSION_FOR_CONTACTS_BACKUP.id, permissionActivityIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                contactSyncNotificationBuilder.setContentIntent(permissionsPendingIntent)

                // The fixed id means a later run replaces this notification rather than stacking a
                // second one.
                notificationManagerCompat.notify(NotificationType.MISSING_CONTACTS_PERMISSION_FOR_CONTACTS_BACKUP.id, contactSyncNotificationBuilder.build())
            }

            //analytics
            firebaseAnalytics.trackContactsBackupEvent(FireBaseAnalytics.ContactsBackupEvent.CONTACTS_BACKUP_TASK_SERVICE__FAILED_AUTO_BACKUP,"no contacts permission", 0L)

            return Result.success()
        }

        // Only the status of the returned result is read; anything other than SUCCESS counts as a
        // failed backup.
        val status = ContactsBackupManager.createAutomaticBackUp(applicationContext, null).status
        if (status == VCFHelper.VCFStatus.SUCCESS) {
            //analytics
            firebaseAnalytics.trackContactsBackupEvent(FireBaseAnalytics.ContactsBackupEvent.CONTACTS_BACKUP_TASK_SERVICE__SUCCEEDED_AUTO_BACKUP)
        }else{
            //analytics
            firebaseAnalytics.trackContactsBackupEvent(FireBaseAnalytics.ContactsBackupEvent.CONTACTS_BACKUP_TASK_SERVICE__FAILED_AUTO_BACKUP,"backup failed", 0L)
        }

        // A failed backup is only tracked. The next attempt comes from the run queued at the
        // start of execute().
        return Result.success()
    }

    companion object {

        /**
         * This is a floor for the delay between runs, so a small or zero stored frequency still
         * waits 30 seconds.
         */
        private const val MIN_TIME_TO_RESCHEDULE_IN_SECONDS = 30L

        private val TAG = WorkerType.CONTACTS_BACKUP.tag

        /**
         * The REPLACE policy restarts the countdown from now, for example after the frequency
         * setting changes.
         */
        @WorkerThread
        fun reschedule(context: Context) = enqueueNext(context, ExistingWorkPolicy.REPLACE)

        private fun enqueueNext(context: Context, policy: ExistingWorkPolicy) {
            // The WorkManager instance is obtained before the support check, so it is fetched even
            // when nothing is enqueued.
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val contactsPermissionPolicy = ContactsPermissionPolicy
            if (!contactsPermissionPolicy.isSupported) {
                return
            }

             val frequency = SettingsStore.getAutoBackupFrequencyMillis()

            // With a frequency of 0, initDelay is max(30000, 0) = 30000 ms. With a daily frequency
            // of 86,400,000 ms, initDelay is 86,400,000 ms.
            val initDelay = max(1000 * MIN_TIME_TO_RESCHEDULE_IN_SECONDS, frequency)
            // The backoff is always longer than the initial delay. For a frequency of 0 it is
            // max(31000, -1000) = 31000 ms, and for a daily frequency it is max(86,401,000,
            // 172,799,000) = 172,799,000 ms.
            var backOffMillis = max(initDelay + 1000, frequency*2 - 1000)

            val workRequest = OneTimeWorkRequest
                    .Builder(ContactsBackupTaskService::class.java)
                    .addTag(TAG)
                    .setInitialDelay(initDelay, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,backOffMillis, TimeUnit.MILLISECONDS)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                            .setRequiresCharging(true)
                            .build())
                    .build()

            // From reschedule(), REPLACE keeps a single pending backup: each call discards the
            // earlier request and restarts the delay. From a running backup, APPEND_OR_REPLACE
            // queues the next run after the current one.
            workManager.enqueueUniqueWork(TAG, policy, workRequest)


        }

        @WorkerThread
        fun rescheduleForDebugOnly(context: Context) {
        }

        private fun showDisabledToast(context: Context) {
            Toast.makeText(context, "contacts auto-backup is disabled. cannot schedule it", Toast.LENGTH_SHORT).show()
        }

        private fun showScheduledToast(context: Context, minTimeToRescheduleInSeconds: Long) {
            Toast.makeText(context, "scheduled to launch in at least $minTimeToRescheduleInSeconds ms", Toast.LENGTH_SHORT).show()
        }
    }
}
