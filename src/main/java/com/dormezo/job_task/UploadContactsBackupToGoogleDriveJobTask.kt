package com.dormezo.job_task

import android.app.PendingIntent
import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import com.google.android.gms.drive.metadata.CustomPropertyKey
import com.dormezo.activities.google_drive_connect.GoogleDriveConnectActivity
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.contacts_backup.ContactsBackupManager.ContactsBackup
import com.dormezo.contacts_backup.GoogleDriveProvider
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.JobCompat
import java.io.File
import java.util.HashMap
import unnamed.NotificationChannelSetup
import unnamed.SettingsStore
import unnamed.areChannelNotificationsEnabled

/**
 * Uploads a locally saved contacts backup file to Google Drive, tagging it with the contact count
 * and timestamp.
 */
class UploadContactsBackupToGoogleDriveJobTask(contactsBackup: ContactsBackup) :
    BaseTask<ContactsBackup>(contactsBackup) {

    @WorkerThread
    @Throws(InterruptedException::class)
    override fun execute(context: Context): JobTaskExecutionResult {
        // When Drive backup is turned off, success is returned so the job is not rescheduled.
        if (!SettingsStore.isBackupToGoogleDrive) {
            return JobTaskExecutionResult.RESULT_SUCCESS
        } else {
            val isReadyForUpScan = GoogleDriveProvider.initializeIfPossible(App.instance)
            // If Drive cannot be initialized, the user is asked to reconnect and the job reports
            // success, so it does not retry on its own.
            if (!isReadyForUpScan) {
                val channelId = context.getString(R.string.channel_id__general)
                val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
                // With the general channel disabled, nothing is shown, but the job still ends as a
                // success.
                if (!notificationManager.areChannelNotificationsEnabled(channelId)) {
                    return JobTaskExecutionResult.RESULT_SUCCESS
                }

                val notificationType =
                    NotificationType.FAILED_LOGIN_TO_GOOGLE_DRIVE_DURING_BACKGROUND_CONTACTS_BACKUP
                val builder =
                    NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__general)
                builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                builder.setContentTitle(context.getString(R.string.background_contact_upload_backup__failed_login_title))
                val contentText =
                    context.getString(R.string.background_contact_upload_backup__failed_login_desc)
                builder.setContentText(contentText)
                val style = NotificationCompat.BigTextStyle()
                style.setBigContentTitle(contentText)
                style.bigText(contentText)

                builder.setStyle(style)

                val intent = Intent(context, GoogleDriveConnectActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // FLAG_IMMUTABLE is required when targeting Android 12 and later; FLAG_ONE_SHOT
                // lets the intent be sent only once.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        notificationType.id,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                builder.setAutoCancel(true)

                val notification = builder.build()
                // Reusing the notification type id makes repeated failures replace the shown
                // notification instead of stacking.
                notificationManager.notify(notificationType.id, notification)
                return JobTaskExecutionResult.RESULT_SUCCESS
            } else {
                val properties = HashMap<CustomPropertyKey, String>()
                val contactBackup = jobParameters as ContactsBackup
                // PRIVATE custom properties are visible only to this app; values are stored as
                // strings.
                properties[CustomPropertyKey("number_of_contacts_key", CustomPropertyKey.PRIVATE)] =
                    contactBackup.numberOfContacts.toString()
                properties[CustomPropertyKey("file_timestamp", CustomPropertyKey.PRIVATE)] =
                    contactBackup.timestamp.toString()
                val file = File(contactBackup.deviceFilePath)
                val driveFile = GoogleDriveProvider.uploadContactBackupFile(file, properties)
                // The backup is marked as on the cloud only after Drive returns a file; a null
                // result reschedules the upload.
                return if (driveFile != null) {
                    ContactsBackupManager.onBackupCreatedOnCloud(contactBackup)
                    JobTaskExecutionResult.RESULT_SUCCESS
                } else {
                    JobTaskExecutionResult.RESULT_RESCHEDULE
                }
            }
        }
    }

    override fun getType(): JobCompat.IJobTaskType {
        return JobTaskType.UPLOAD_BACKUP
    }

    /**
     * Zero latency with a 5000 ms deadline runs the job within 5 seconds once any network is
     * available; setPersisted keeps it across reboots.
     */
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val jobBuilder = JobInfo.Builder(
            getType().getJobId(),
            ComponentName(context, JobTaskService::class.java)
        )
            .setMinimumLatency((0).toLong())
            .setOverrideDeadline((5 * 1000).toLong())
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        // The backup parameters are written into the job's extras so they are available when the
        // job runs.
        BaseJobTaskService.prepareJobBuilderToPutParameters(jobBuilder, jobParameters)
        return jobBuilder
    }
}
