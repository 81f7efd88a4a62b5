/*
 * Cancels pending JobScheduler jobs whose service class name ends in SystemJobService, but only
 * when at least fifty such jobs are pending, and logs the counts before cancelling. Any exception
 * thrown along the way is captured in the returned Result instead of propagating.
 */
package com.dormezo.job_task

import android.app.job.JobScheduler
import android.content.Context
import androidx.core.content.getSystemService
import unnamed.CrashlyticsHelper

/**
 * Cancels the system jobs scheduled by WorkManager once their pending count reaches the threshold.
 */
object WorkManagerJobSchedulerCleanup {

    private const val CLEANUP_THRESHOLD = 50
    private const val SYSTEM_JOB_SERVICE_SUFFIX = "SystemJobService"

    /**
     * A missing JobScheduler or a null pending list ends early with a successful, empty Result.
     */
    fun cancelExcessSystemJobsIfNeeded(context: Context): Result<Unit> = runCatching {
        val jobScheduler = context.getSystemService<JobScheduler>() ?: return@runCatching
        
        val pendingJobs = jobScheduler.allPendingJobs ?: return@runCatching
        
        // Jobs with no service component are kept, because the null-safe check yields false for
        // them.
        val workManagerJobs = pendingJobs.filter { job ->
            job.service?.className?.endsWith(SYSTEM_JOB_SERVICE_SUFFIX) == true
        }
        
        // With 49 matching jobs nothing is cancelled; with 50, all 50 are.
        if (workManagerJobs.size >= CLEANUP_THRESHOLD) {
            CrashlyticsHelper.log("WorkManagerJobSchedulerCleanup: cancelling ${workManagerJobs.size} WorkManager system jobs (threshold=$CLEANUP_THRESHOLD, total pending=${pendingJobs.size})")
            workManagerJobs.forEach { job ->
                jobScheduler.cancel(job.id)
            }
        }
    }
}
