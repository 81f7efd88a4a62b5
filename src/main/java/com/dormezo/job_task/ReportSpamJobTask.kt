/*
 * Queues a spam report for one phone number as a persisted JobScheduler job and sends it to the
 * caller-id web service when the job runs. prepareLollipopJobBuilder points the job at
 * JobTaskService under this task type's job id and stores the parameters on the builder. execute
 * reads those parameters back and maps the service's answer to success or reschedule.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.WorkerThread
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import unnamed.EntryPointAccess

class ReportSpamJobTask(params: ReportSpamJobTaskParams) : BaseTask<ReportSpamJobTask.ReportSpamJobTaskParams>(params) {
    data class ReportSpamJobTaskParams(
            val phoneNumber: String?,
            val isSpam: Boolean,
            val suggestedName: String?
    )

    constructor(phoneNumber: String?, isSpam: Boolean, suggestedName: String?) : this(ReportSpamJobTaskParams(phoneNumber, isSpam, suggestedName))

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.REPORT_SPAM

    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val name = ComponentName(context, JobTaskService::class.java)
        // The job can start at once and must run within 5 seconds on any network, and it is kept
        // across reboots.
        return JobInfo.Builder(getType().getJobId(), name)
                .setMinimumLatency(0)
                .setOverrideDeadline(5 * DateUtils.SECOND_IN_MILLIS)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .also { BaseJobTaskService.prepareJobBuilderToPutParameters(it, jobParameters) }
    }

    @WorkerThread
    override fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult {
        // Without parameters there is nothing to send, so the job ends as done instead of being
        // retried.
        val jobParameters = jobParameters ?: return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS

        return try {
            // A null or empty number counts as reported and makes no service call.
            val reportResult = if (jobParameters.phoneNumber.isNullOrEmpty())
                true
            else
                EntryPointAccess.getEntryPoint(context).webServices().callerIdService.reportSpamWithDetails(
                        DCReportSpamRequest.fromRawPhone(jobParameters.phoneNumber, jobParameters.suggestedName, null, jobParameters.isSpam, false)
                )?.isSuccess == true

            // A null response, or one not marked as success, reschedules the job, and so does any
            // exception below.
            if (reportResult) BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS else BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        } catch (e: Exception) {
            BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        }
    }
}
