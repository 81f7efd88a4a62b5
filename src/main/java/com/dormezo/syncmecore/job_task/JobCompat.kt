/*
 * Base for a schedulable task: a subclass builds its JobInfo, schedules itself through
 * JobScheduler and does its work in executeTask. BaseJobTaskService calls executeTask after
 * creating the task by reflection from the class its IJobTaskType names.
 */
package com.dormezo.syncmecore.job_task

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

abstract class JobCompat<T>(val jobParameters: T?) {

    abstract fun getType(): IJobTaskType

    abstract fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder

    @WorkerThread
    @Throws(InterruptedException::class)
    abstract fun executeTask(context: Context): BaseJobTaskService.JobTaskExecutionResult

    open fun schedule(context: Context) {
        val builder = prepareLollipopJobBuilder(context)
        ContextCompat.getSystemService(context, JobScheduler::class.java)!!.schedule(builder.build())
    }

    /**
     * BaseJobTaskService compares this with the stored run number to stop rescheduling.
     */
    open val retryLimit: Int
        get() = 20

    interface IJobTaskType {
        fun getJobId(): Int

        fun getTaskClassById(): Class<out JobCompat<*>>

        fun getJobParamsClass(): Class<*>
    }

    companion object {
        const val MIN_DEADLINE: Long = 1000L * 5
    }
}
