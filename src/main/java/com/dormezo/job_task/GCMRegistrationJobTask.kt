/*
 * Sends the device's Firebase Cloud Messaging token to the backend as a scheduled job. execute
 * requires prior registration, waits for the token, logs it, hands it to HelpDeskManager, then
 * posts it with platform "ANDROID" through the general web service. The token is stored in
 * PrefsStore only after the server confirms. Every other outcome returns reschedule.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context

import androidx.annotation.WorkerThread

import com.google.firebase.messaging.FirebaseMessaging
import com.dormezo.sn_managers.gp.awaitForResultOrNull
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendGCMRequest

import unnamed.HelpDeskManager
import unnamed.PrefsStore
import unnamed.EntryPointAccess
import unnamed.logError

/**
 * Takes no parameters, so BaseTask receives null.
 */
class GCMRegistrationJobTask : BaseTask<Void?>(null) {

    @WorkerThread
    override fun execute(context: Context): JobTaskExecutionResult {
        return try {
            // Before registration completes, the job keeps rescheduling instead of sending a
            // token.
            if (!PrefsStore.isRegistered) {
                return RESULT_RESCHEDULE
            }

            val instance = FirebaseMessaging.getInstance()

            // A null task result or a null token both end in reschedule.
            val gcmRegId = awaitForResultOrNull(instance.token)?.result ?: return RESULT_RESCHEDULE

            logError("regid= $gcmRegId")
            HelpDeskManager.setPushToken(context, gcmRegId)
            val generalService = EntryPointAccess.getEntryPoint(context).webServices().generalService
            val response = generalService.sendGCM(DCSendGCMRequest(gcmRegId, "ANDROID"))
            // Storing only after a successful response means gcmRegId holds the last token the
            // server accepted.
            if (response != null && response.isSuccess) {
                PrefsStore.gcmRegId = gcmRegId
                RESULT_SUCCESS
            } else {
                RESULT_RESCHEDULE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            RESULT_RESCHEDULE
        }
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.GCM_REGISTRATION

    /**
     * Same scheduling as the other job tasks: run within 5000 ms, any network, persisted across
     * reboots.
     */
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val componentName = ComponentName(context, JobTaskService::class.java)
        return JobInfo.Builder(getType().getJobId(), componentName)
            .setMinimumLatency(0)
            .setOverrideDeadline(5000)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .also {
                BaseJobTaskService.prepareJobBuilderToPutParameters(it, jobParameters)
            }
    }
}
