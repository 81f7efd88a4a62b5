/*
 * Deletes the Drive file of one contacts backup, named by its vcfFileName, using
 * GoogleDriveProvider. execute is the scheduled path: if the provider cannot initialize, it posts
 * a notification that opens GoogleDriveConnectActivity and returns success, so this job is not
 * retried. If initialization works, a failed delete returns reschedule. executeImmediately does
 * the same deletion for direct callers, with no notification and a reschedule result when
 * initialization fails. prepareLollipopJobBuilder builds the JobInfo that routes the task to
 * JobTaskService with the backup attached as parameters.
 */
package com.dormezo.job_task

import android.app.PendingIntent
import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat

import com.dormezo.activities.google_drive_connect.GoogleDriveConnectActivity
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.contacts_backup.GoogleDriveProvider
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
import com.dormezo.syncmecore.job_task.JobCompat

import unnamed.NotificationChannelSetup
import unnamed.areChannelNotificationsEnabled

/**
 * jobParameters holds the backup passed to BaseTask, and both execution paths require it to be
 * non-null.
 */
class DeleteContactsBackupJobTask(contactsBackup: ContactsBackupManager.ContactsBackup?) : BaseTask<ContactsBackupManager.ContactsBackup?>(contactsBackup) {

    @WorkerThread
    override fun execute(context: Context): JobTaskExecutionResult {
        val googleDriveProvider = GoogleDriveProvider
        if (!googleDriveProvider.initializeIfPossible(App.getInstance())) {
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            val channelId = context.getString(R.string.channel_id__general)
            // A disabled channel returns success without notifying, so the deletion is dropped for
            // this job.
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) {
                return RESULT_SUCCESS
            }

            val builder = NotificationChannelSetup.createBuilder(context, channelId)
            builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
            builder.setContentTitle(context.getString(R.string.background_contact_upload_backup__failed_login_title))
            val text = context.getString(R.string.background_contact_upload_backup__failed_login_desc)
            builder.setContentText(text)
            val bigStyle = NotificationCompat.BigTextStyle()
                .setBigContentTitle(text)
                .bigText(text)
                .also {
                    builder.setStyle(it)
                }
            val intent = Intent(context, GoogleDriveConnectActivity::class.java).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // FLAG_ONE_SHOT makes the pending intent usable once, and FLAG_IMMUTABLE prevents
            // other apps from altering it.
            val pendingIntent = PendingIntent.getActivity(context, NotificationType.FAILED_LOGIN_TO_GOOGLE_DRIVE_DURING_BACKGROUND_CONTACTS_BACKUP.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(pendingIntent)

            builder.setAutoCancel(true)

            val notification = builder.build()

            notificationManager.notify(NotificationType.FAILED_LOGIN_TO_GOOGLE_DRIVE_DURING_DELETE_CONTACTS_BACKUP.id, notification)
            // Success here means the missing Drive login is reported to the user rather than
            // retried by the scheduler.
            return RESULT_SUCCESS
        }

        // A null backup throws at this point, and in execute that exception is not caught here.
        val backup = jobParameters!!

        val success = googleDriveProvider.deleteContactBackupFile(backup.vcfFileName)
        return if (!success) {
            RESULT_RESCHEDULE
        } else {
            RESULT_SUCCESS
        }
    }

    /**
     * Leaves retrying to the caller, who should treat RESULT_RESCHEDULE as failed initialization
     * or a failed delete.
     */
    @WorkerThread
    fun executeImmediately(): JobTaskExecutionResult {
        val googleDriveProvider = GoogleDriveProvider
        if (!googleDriveProvider.initializeIfPossible(App.getInstance())) {
            return RESULT_RESCHEDULE
        }

        val backup = jobParameters!!
        val success = googleDriveProvider.deleteContactBackupFile(backup.vcfFileName)
        return if (!success) RESULT_RESCHEDULE else RESULT_SUCCESS
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.DELETE_BACKUP

    /**
     * Latency 0 with a 5000 ms override deadline makes the job run within about five seconds, with
     * any network. setPersisted keeps it across reboots.
     */
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val componentName = ComponentName(context, JobTaskService::class.java)
        return JobInfo.Builder(getType().getJobId(), componentName)
            .setMinimumLatency(0)
            .setOverrideDeadline(5000)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .also {
                // Attaches jobParameters to the builder so JobTaskService can recreate the backup
                // when the job runs.
                BaseJobTaskService.prepareJobBuilderToPutParameters(it, jobParameters)
            }
    }
}
