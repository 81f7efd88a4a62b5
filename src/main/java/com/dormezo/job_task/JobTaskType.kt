/*
 * Gives each background job a fixed numeric id, the JobCompat class that runs it and the class of
 * its parameters. Void marks jobs that take no parameters. The three overridden getters return
 * these values for the job-task interface, and getTaskTypeByID does the reverse lookup from id to
 * entry, which JobTaskService calls.
 */
package com.dormezo.job_task

import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.syncmecore.job_task.JobCompat

/**
 * The ids are not contiguous, so 2 and the gaps between 5, 40 and 50 are unused. Each new entry
 * needs an id no other entry has, because the lookup returns the first match.
 */
enum class JobTaskType(private val jobId: Int, private val jobTaskClass: Class<out JobCompat<*>>, private val jobParamsClass: Class<*>) : JobCompat.IJobTaskType {

    GET_SPAM (0, GetSpamJobTask::class.java, Void::class.java),

    REPORT_SPAM (1, ReportSpamJobTask::class.java, ReportSpamJobTask.ReportSpamJobTaskParams::class.java),

    OFFLINE_CALLER_ID (3, GetOfflineCallerIdsJobTask::class.java, Void::class.java),

    UPDATE_CALLER_ID (4, UpdateCallerIdJobTask::class.java, UpdateCallerIdJobTask.UpdateCallerIdJobTaskParams::class.java),

    REPORT_CALL_ENDED(5, ReportCallEndedParamsTask::class.java, ReportCallEndedParamsTask.CallEndedParams::class.java),

    GCM_REGISTRATION (40, GCMRegistrationJobTask::class.java, Void::class.java),

    UPDATE_ME_CARD (50, UpdateMeCardJobTask::class.java, Void::class.java),

    SEND_WRONG_MATCHES(60, SendWrongMatchesJobTask::class.java, Void::class.java),

    EMAIL_INVITE_FRIENDS(70, EmailInviteFriendsJobTask::class.java, EmailInviteFriendsJobTask.EmailInviteFriendsJobTaskParams::class.java),

    DORMEZO_EXPERIMENT_TRACKER(81, DormeZoExperimentTrackerJobTask::class.java, DormeZoExperimentTrackerJobTask.DormeZoExperimentTrackerJobTaskParams::class.java),

    UPLOAD_BACKUP(82, UploadContactsBackupToGoogleDriveJobTask::class.java,
        ContactsBackupManager.ContactsBackup::class.java),

    DELETE_BACKUP(83, DeleteContactsBackupJobTask::class.java,
        ContactsBackupManager.ContactsBackup::class.java),

    FETCH_BIRTHDAYS(84, FetchBirthdaysJobTask::class.java, Void::class.java);

    override fun getJobId(): Int {
        return jobId
    }

    override fun getJobParamsClass(): Class<out Any?> {
        return jobParamsClass
    }

    override fun getTaskClassById(): Class<out JobCompat<*>?> {
        return jobTaskClass
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method on JobTaskType. It scans all 13
         * entries, so an unknown id such as 2 gives null.
         */
        @JvmStatic
        fun getTaskTypeByID(jobId: Int): JobTaskType? = entries.find { it.jobId == jobId }
    }
}
