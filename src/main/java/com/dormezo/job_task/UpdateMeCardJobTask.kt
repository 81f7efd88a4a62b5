/*
 * Uploads the user's me-card as a parameterless scheduled job (its payload is null). Success
 * depends only on the Boolean returned by MeCardManager.uploadMyMeCard. The JobScheduler setup
 * matches the caller-ID task: it runs at once or within five seconds, survives reboot and is keyed
 * by the type's job id.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat
import unnamed.MeCardManager

class UpdateMeCardJobTask : BaseTask<Void?>(null) {

    @WorkerThread
    override fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult {
        // A false return, not an exception, is what asks the job system for a retry.
        return if (MeCardManager.instance.uploadMyMeCard())
            BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
        else
            BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.UPDATE_ME_CARD

    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        return JobInfo.Builder(getType().getJobId(), ComponentName(context, JobTaskService::class.java))
            .setMinimumLatency(0L)
            .setOverrideDeadline(5_000L)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .apply { BaseJobTaskService.prepareJobBuilderToPutParameters(this, jobParameters) }
    }
}
