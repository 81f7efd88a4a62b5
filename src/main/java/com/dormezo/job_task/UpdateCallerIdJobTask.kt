/*
 * Sends one caller-ID update to the web service as a scheduled job and tells the job system
 * whether to reschedule it. The three nullable values travel together as the parameter data class,
 * and the secondary constructor only wraps them. execute reads them back from jobParameters, while
 * prepareLollipopJobBuilder puts the same parameters into the builder under the type's job id.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.caller_id.data_contract.request.DCUpdateCallerIdRequest
import unnamed.EntryPointAccess

class UpdateCallerIdJobTask(params: UpdateCallerIdJobTaskParams) :
    BaseTask<UpdateCallerIdJobTask.UpdateCallerIdJobTaskParams>(params) {

    data class UpdateCallerIdJobTaskParams(
        val contactPhoneNumber: String?,
        val contactName: String?,
        val suggestedName: String?
    )

    constructor(contactPhoneNumber: String?, contactName: String?, suggestedName: String?) :
            this(UpdateCallerIdJobTaskParams(contactPhoneNumber, contactName, suggestedName))

    @WorkerThread
    override fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult {
        /**
         * With no parameters there is nothing to send, so the task reports success and is not
         * retried.
         */
        val jobParams = jobParameters ?: return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS

        /**
         * Starting from RESCHEDULE means a null response, a non-success response and a thrown
         * exception all lead to a retry.
         */
        var result = BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE

        try {
            val dcUpdateCallerIdResponse = EntryPointAccess.getEntryPoint(context).webServices().callerIdService.updateCallerId(
                DCUpdateCallerIdRequest.fromRawPhone(jobParams.contactPhoneNumber, jobParams.contactName, jobParams.suggestedName, null, null))
            if (dcUpdateCallerIdResponse != null) {
                if (dcUpdateCallerIdResponse.isSuccess) {
                    result = BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
                }
            }
        } catch (e: Exception) {
            // any failure leaves the task to be rescheduled
        }

        return result
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.UPDATE_CALLER_ID

    /**
     * The 5 000 ms override deadline lets JobScheduler run the job within five seconds even if the
     * network constraint is still unmet. Persisted keeps the job across a reboot.
     */
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        return JobInfo.Builder(getType().getJobId(), ComponentName(context, JobTaskService::class.java))
            .setMinimumLatency(0L)
            .setOverrideDeadline(5_000L)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .apply { BaseJobTaskService.prepareJobBuilderToPutParameters(this, jobParameters) }
    }
}
