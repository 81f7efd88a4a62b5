/*
 * Fetches the user's purchase records from the billing web service as a background job and passes
 * any non-null reply to InAppBillingManager. The Boolean restore flag given to the constructor is
 * held by BaseTask as jobParameters. prepareLollipopJobBuilder writes it into the JobInfo, and
 * execute reads it back on a worker thread. Only a reply counts as success; a null reply or any
 * exception makes the job service reschedule.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context

import androidx.annotation.WorkerThread

import com.dormezo.in_app_billing.InAppBillingManager
import com.dormezo.in_app_billing.InAppBillingManager.PlatformType
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.smartcloud.billing.response.DCGetPurchasesResponse

import unnamed.LogCategory
import unnamed.Logger

import java.util.Locale

class GetPurchasesFromServerTask(isRestore: Boolean) : BaseTask<Boolean>(isRestore) {

    @WorkerThread
    override fun execute(context: Context): JobTaskExecutionResult {
        try {
            // The !! turns a missing flag into an exception, which the catch below maps to
            // RESULT_RESCHEDULE.
            val isRestore = jobParameters!!
            // The platform is always Google Play, and the locale goes in its Locale string form,
            // such as en_US.
            val purchasesFromServerResponse: DCGetPurchasesResponse? = SMServicesFacade.getBillingWebService().getPurchases(PlatformType.GOOGLE_PLAY.platformTypeInt, Locale.getDefault().toString(), isRestore)
            Logger.log(LogCategory.PURCHASE, { "GetPurchasesFromServerTask execute done: $purchasesFromServerResponse" })

            if (purchasesFromServerResponse != null) {
                InAppBillingManager.onRetrievePurchasesFromServer(context, purchasesFromServerResponse)
                return RESULT_SUCCESS
            }

        } catch (e: Exception) {
            return RESULT_RESCHEDULE
        }

        // Reached only when the service returned null without throwing.
        return RESULT_RESCHEDULE
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.GET_SERVER_PURCHASES

    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val componentName = ComponentName(context, JobTaskService::class.java)
        // Zero latency with the shortest deadline lets the job start as soon as any network is
        // present. setPersisted keeps it scheduled across a device reboot.
        val builder = JobInfo.Builder(getType().getJobId(), componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(JobCompat.MIN_DEADLINE)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        BaseJobTaskService.prepareJobBuilderToPutParameters(builder, jobParameters)
        return builder
    }
}
