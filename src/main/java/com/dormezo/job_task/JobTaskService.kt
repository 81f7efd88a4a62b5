/*
 * Resolves a numeric job id to its JobTaskType entry, and returns null for ids that match no
 * entry.
 */
package com.dormezo.job_task

import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat

@StabilityInferred(parameters = 0)
class JobTaskService : BaseJobTaskService() {
    override fun getJobTaskTypeById(jobId: Int): JobCompat.IJobTaskType? = JobTaskType.getTaskTypeByID(jobId)
}
