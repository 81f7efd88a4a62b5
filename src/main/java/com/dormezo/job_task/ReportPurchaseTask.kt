/*
 * Sends a list of purchases to the billing web service as a persisted background job and passes
 * the server's reply to InAppBillingManager. Callers give either a ready PurchasesObject or a raw
 * ArrayList of Purchase, which the second constructor wraps. BaseTask keeps the object as
 * jobParameters, prepareLollipopJobBuilder stores it in the JobInfo, and execute reads it back on
 * a worker thread. Only a non-null reply yields RESULT_SUCCESS. A null reply or a logged exception
 * yields RESULT_RESCHEDULE, so the report is attempted again.
 */
package com.dormezo.job_task

import unnamed.Logger as LogUtil

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context

import androidx.annotation.WorkerThread

import com.dormezo.in_app_billing.InAppBillingManager
import com.dormezo.in_app_billing.Purchase
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.smartcloud.billing.response.DCReportPurchaseResponse

import java.io.Serializable
import java.util.ArrayList

class ReportPurchaseTask : BaseTask<ReportPurchaseTask.PurchasesObject> {

    constructor(purchaseReportParams: PurchasesObject) : super(purchaseReportParams)

    constructor(purchases: ArrayList<Purchase>) : this(PurchasesObject(purchases))

    @WorkerThread
    override fun execute(context: Context): JobTaskExecutionResult {
        try {
            // A missing parameter object throws here and lands in the catch, which leads to a
            // reschedule.
            val jobParameters = jobParameters!!
            val purchases = jobParameters.purchases

            val reportPurchaseResponse: DCReportPurchaseResponse? = SMServicesFacade.getBillingWebService().reportPurchase(purchases)
            return if (reportPurchaseResponse != null) {
                InAppBillingManager.onReportPurchaseServerResponse(context, reportPurchaseResponse)
                RESULT_SUCCESS
            } else {
                RESULT_RESCHEDULE
            }

        } catch (e: Exception) {
            // After logging, control falls through to the final reschedule.
            LogUtil.logException(e)
        }

        return RESULT_RESCHEDULE
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.SEND_PURCHASE

    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val componentName = ComponentName(context, JobTaskService::class.java)

        // A minimum latency of 1 * 1000 = 1000 ms holds the first run back by one second. The job
        // must still start by JobCompat.MIN_DEADLINE, and it stays scheduled across reboots.
        val builder = JobInfo.Builder(getType().getJobId(), componentName)
                .setMinimumLatency((1 * 1000).toLong()) // delay in milliseconds
                .setOverrideDeadline(JobCompat.MIN_DEADLINE) // delay in milliseconds
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        BaseJobTaskService.prepareJobBuilderToPutParameters(builder, jobParameters)
        return builder
    }

    //region ==================== PurchasesReport ===============

    class PurchasesObject(val purchases: ArrayList<Purchase>) : Serializable {
        /**
         * The fixed serialVersionUID keeps serialized PurchasesObject instances readable after
         * compatible changes to the class. Without it, Java derives the ID from the class shape.
         * The field is read only by serialization, hence the UNUSED suppression.
         */
        companion object {

            @Suppress("UNUSED")
            private const val serialVersionUID: Long = 5267830292065269437L
        }
    }

    //endregion
}
