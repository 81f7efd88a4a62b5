/*
 * Sends a delayed auto-reply SMS to a missed caller and manages the WorkManager jobs that do it.
 * The companion enqueues a one-time job that carries the number in its input data. The job is
 * tagged with the missed-call-assistant type tag and with a per-number "extra:" tag, and
 * cancelForNumber finds jobs by those same two tags. When the job runs, doWork checks the setting,
 * the pending-reply table and the exclusion list before passing the number to
 * MissedCallAutoReplyHelper.sendAutoReplySms.
 */
package com.dormezo.missed_call_assistant

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.job_task.getPendingWorkersByTag
import java.util.concurrent.TimeUnit
import unnamed.SettingsStore

class MissedCallAssistantAutoReplyWorker(
        context: Context,
        workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @WorkerThread
    override fun doWork(): Result {
        val db = DBProvider.getInstance()
        val dao = db.getPendingMissedCallAutoReplyDao()
        // While the assistant is disabled, each run clears every pending row and sends nothing.
        if (!SettingsStore.isMissedCallAssistantEnabled) {
            dao.deleteAll()
            return Result.success()
        }

        val phoneNumber = inputData.getString("EXTRA_PENDING_AUTO_REPLY_PHONE_NUMBER")
                ?: return Result.success()

        // If takeByPhoneNumber returns an empty result, the job ends without sending;
        // MissedCallAutoReplyHelper.removePendingReply calls the same DAO method before it cancels
        // jobs.
        if (dao.takeByPhoneNumber(phoneNumber).isEmpty()) return Result.success()

        // A number on the assistant's exclusion list gets no reply.
        val isAlreadyHandled = db.getMissedCallAssistantAutoReplyExclusionListDao().containsNumber(phoneNumber)
        if (!isAlreadyHandled) {
            MissedCallAutoReplyHelper.sendAutoReplySms(applicationContext, phoneNumber)
        }

        // Every path returns success, so WorkManager never retries this job, even when nothing was
        // sent.
        return Result.success()
    }

    companion object Scheduler {
        @WorkerThread
        fun scheduleAutoReply(context: Context, phoneNumber: String, whenToAlertFromNowInSeconds: Long) {
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val tag = WorkerType.MISSED_CALL_ASSISTANT.tag

            val dataBuilder = Data.Builder()
                    .putString("EXTRA_PENDING_AUTO_REPLY_PHONE_NUMBER", phoneNumber)
            // The "extra:<number>" tag must match the one cancelForNumber builds; for example,
            // "12345" gives "extra:12345".
            val jobRequest = OneTimeWorkRequest.Builder(MissedCallAssistantAutoReplyWorker::class.java)
                    .addTag(tag)
                    .addTag(String.format("extra:%s", phoneNumber))
                    .setInputData(dataBuilder.build())
                    .setInitialDelay(whenToAlertFromNowInSeconds, TimeUnit.SECONDS)
                    .build()
            workManager.enqueue(jobRequest)
        }

        @WorkerThread
        fun cancelForNumber(context: Context, normalizedPhoneNumber: String) {
            val workManager = WorkerManagerUtils.getWorkManager(context)
            // Nothing is cancelled when the lookup yields null. Only jobs with the exact
            // per-number tag are cancelled, so the caller must pass the same number form that was
            // used when scheduling.
            val workers = workManager.getPendingWorkersByTag(WorkerType.MISSED_CALL_ASSISTANT.tag) ?: return
            workers.forEach {
                if (it.tags.contains(String.format("extra:%s", normalizedPhoneNumber)))
                    workManager.cancelWorkById(it.id)
            }
        }
    }
}
