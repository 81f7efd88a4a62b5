package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.WorkerThread
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.caller_id.data_contract.request.DCReportCallEndedRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.ContactCache
import unnamed.EntryPointAccess
import unnamed.PrefsStore

/**
 * Reports an ended call to the server: the other number, whether it is in the phone book, the
 * direction, the duration and when the call ended.
 */
class ReportCallEndedParamsTask(params: CallEndedParams) : BaseTask<ReportCallEndedParamsTask.CallEndedParams>(params) {
    data class CallEndedParams(
        val phoneNumber: String?,
        val callDurationSeconds: Long,
        val callTimestamp: Long,
        val callType: String
    )

    constructor(phoneNumber: String?, callDurationSeconds: Long, callTimestamp: Long, callType: String) :
        this(CallEndedParams(phoneNumber, callDurationSeconds, callTimestamp, callType))

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.REPORT_CALL_ENDED

    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val name = ComponentName(context, JobTaskService::class.java)
        return JobInfo.Builder(getType().getJobId(), name)
            .setMinimumLatency(0)
            .setOverrideDeadline(5 * DateUtils.SECOND_IN_MILLIS)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .also { BaseJobTaskService.prepareJobBuilderToPutParameters(it, jobParameters) }
    }

    @WorkerThread
    override fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult {
        // Nothing to report without parameters or a number.
        val params = jobParameters ?: return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
        if (params.phoneNumber.isNullOrEmpty()) {
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
        }

        return try {
            val contact = ContactCache.findContactByPhone(params.phoneNumber, false)
            val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val request = DCReportCallEndedRequest(
                userPhone = PrefsStore.phoneNumber,
                phone = params.phoneNumber,
                isContact = contact != null,
                phonebookName = contact?.displayName,
                direction = params.callType,
                duration = params.callDurationSeconds,
                timestamp = timestampFormat.format(Date(params.callTimestamp))
            )
            val response = EntryPointAccess.getEntryPoint(context).webServices().callerIdService.reportCallEnded(request)
            if (response?.isSuccess == true) BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
            else BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        } catch (e: Exception) {
            BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        }
    }
}
