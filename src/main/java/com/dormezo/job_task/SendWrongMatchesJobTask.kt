/*
 * Queues a list of wrong matches for upload and uploads it later from a scheduled job. A caller
 * first passes the list to setWrongMatchesForSchedulingOnly and then calls schedule, which writes
 * a copy to JobCatalog on a background executor and schedules the job. When the job runs, execute
 * reads the list back, passes it to SmartCloudSyncAdapter and deletes it only after that call
 * returns.
 */
package com.dormezo.job_task

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.adapters.SmartCloudSyncAdapter
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
import com.dormezo.syncmecore.job_task.JobCompat
import unnamed.BackgroundExecutors
import unnamed.ContactsPermissionRule
import unnamed.JobCatalog

/**
 * Sends the stored wrong matches through [SmartCloudSyncAdapter]
 */

class SendWrongMatchesJobTask : BaseTask<Void?>(null) {

    companion object {
        private const val KEYS_PREFIX = "send_wrong_matches_job_"
        private const val WRONG_MATCHES_KEY = KEYS_PREFIX + "wrong_matches"
    }

    //region members
    private var wrongMatches: List<WrongMatchesDTO>? = null
    //endregion

    //region public api
    @Synchronized
    fun setWrongMatchesForSchedulingOnly(wrongMatches: Collection<WrongMatchesDTO>?): SendWrongMatchesJobTask {
        // Copies the given collection, so later changes by the caller do not reach the list that
        // gets stored.
        this.wrongMatches = wrongMatches?.toList()
        return this
    }

    /**
     * Returns a fresh ArrayList, or null when nothing is set or the list is empty, which schedule
     * treats as nothing to send.
     */
    @Synchronized
    fun getWrongMatchesForSchedulingOnly(): ArrayList<WrongMatchesDTO>? =
            wrongMatches?.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
    //endregion

    //region utils
    private fun storeAndSchedule(context: Context, wrongMatches: ArrayList<WrongMatchesDTO>) {
        JobCatalog.INSTANCE.put(context, WRONG_MATCHES_KEY, wrongMatches)
        // Calls the base schedule, because calling schedule here would enter this class's override
        // again instead of scheduling the job.
        super.schedule(context) //call super to schedule the job itself
    }

    /**
     * Any exception from the read, or a stored value that is not a Collection, yields null, which
     * execute treats as nothing to send.
     */
    private fun getStoredWrongMatches(context: Context): Collection<WrongMatchesDTO>? =
            kotlin.runCatching { JobCatalog.INSTANCE.get(context, WRONG_MATCHES_KEY) as? Collection<WrongMatchesDTO> }.getOrNull()
    //endregion

    //region overridden methods
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val jobInfoBuilder = JobInfo.Builder(getType().getJobId(), ComponentName(context, JobTaskService::class.java))

        // Zero latency with a 5000 ms override deadline lets the job start as soon as any network
        // is available, or at the deadline even without one.
        jobInfoBuilder.setMinimumLatency(0L) //immediate
                .setOverrideDeadline(5000L) //deadline
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        BaseJobTaskService.prepareJobBuilderToPutParameters(jobInfoBuilder, jobParameters)

        return jobInfoBuilder
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.SEND_WRONG_MATCHES

    @SuppressLint("MissingPermission")
    @WorkerThread
    override fun execute(context: Context): JobTaskExecutionResult {
        // Without contacts permission the job reports success, so it is not retried and the stored
        // list stays in JobCatalog.
        if (!ContactsPermissionRule.instance.isSatisfied(context))
            return RESULT_SUCCESS
        val wrongMatches = getStoredWrongMatches(context)
        if (wrongMatches.isNullOrEmpty())
            return RESULT_SUCCESS

        // The stored list is removed only if the insert returns; if it throws, the list stays and
        // the job is rescheduled to send it again.
        return try {
            //do the jobTasks
            SmartCloudSyncAdapter.insertWrongMatches(wrongMatches)
                    .also { JobCatalog.INSTANCE.remove(context, WRONG_MATCHES_KEY) }
                    .let { RESULT_SUCCESS }
        } catch (t: Throwable) {
            RESULT_RESCHEDULE
        }
    }

    override fun schedule(context: Context) {
        //not allow to schedule if there is nothing to send
        val wrongMatches = getWrongMatchesForSchedulingOnly() ?: return

        // The background task keeps only the application context, since it may run after the
        // caller's context is gone.
        val appContext = context.applicationContext
        BackgroundExecutors.executor.execute {
            storeAndSchedule(appContext, wrongMatches)
        }
    }
    //endregion

}
