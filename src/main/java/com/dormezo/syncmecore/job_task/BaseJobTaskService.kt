/*
 * Runs JobScheduler jobs by looking up the task type for the job id, rebuilding the task object
 * from JSON parameters kept in the job extras, and running it in a coroutine on the IO context.
 * The task's result decides whether jobFinished asks for a reschedule, capped by the task's
 * retryLimit through a run counter stored next to the parameters. prepareJobBuilderToPutParameters
 * has to be used when building the JobInfo for the parameters and the counter to be present.
 */
package com.dormezo.syncmecore.job_task

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.PersistableBundle
import com.google.gson.Gson
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.Logger

abstract class BaseJobTaskService : JobService() {
    private val scope = ReusableAppScope.create()

    abstract fun getJobTaskTypeById(jobId: Int): JobCompat.IJobTaskType?

    private fun instantiateJob(jobType: JobCompat.IJobTaskType, params: JobParameters): JobCompat<*> {
        val taskClassById = jobType.getTaskClassById()
        val jobParamsClass = jobType.getJobParamsClass()

        /* Restore parameters */
        val jobParamsJson = params.extras.getString(JOB_JSON_PARAMS)
        val jobParamsObj: Any? = if (jobParamsJson == null) {
            null
        } else {
            Gson().fromJson(jobParamsJson, jobParamsClass)
        }

        // return task instance
        return if (jobParamsObj != null) {
            // The task class needs a public constructor taking exactly the params class; if none
            // exists, the reflection exception reaches onStartJob's catch and the job ends without
            // a reschedule.
            val jobTaskConstructor = taskClassById.getConstructor(jobParamsClass)
            jobTaskConstructor.newInstance(jobParamsObj)
        } else {
            // Used when the job was built without parameters, so the task class then needs a
            // public no-argument constructor.
            taskClassById.newInstance()
        }
    }

    open fun executeJob(jobTask: JobCompat<*>, params: JobParameters): Job = scope.launch {
        withIoContext {
            // Starting at reschedule means an exception thrown by the task counts as a request to
            // run again.
            var result = JobTaskExecutionResult.RESULT_RESCHEDULE
            try {
                result = jobTask.executeTask(applicationContext)
            } catch (e: Exception) {
                // do nothing - result is reschedule
            }
            when (result) {
                JobTaskExecutionResult.RESULT_SUCCESS -> jobFinished(params, false)

                JobTaskExecutionResult.RESULT_RESCHEDULE -> {
                    val currentRunNumber = params.extras.getInt(CURRENT_RUN_NUMBER)

                    // Counting starts at 1 when parameters are stored, so with the default limit
                    // of 20 the twentieth failed run ends the job; without stored extras, getInt
                    // returns 0.
                    if (currentRunNumber >= jobTask.retryLimit) {
                        jobFinished(params, false)
                    } else {
                        // reschedule, but first add one time to currentRunNumber
                        params.extras.putInt(CURRENT_RUN_NUMBER, currentRunNumber + 1)
                        jobFinished(params, true)
                    }
                }
            }
        }
    }

    enum class JobTaskExecutionResult {
        RESULT_SUCCESS, RESULT_RESCHEDULE
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.clear()
    }

    /**
     * Returning false after jobFinished, on an unknown id or a construction error, tells the
     * system no work is pending.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        val jobId = params.jobId
        val jobTaskType = getJobTaskTypeById(jobId)
        try {
            if (jobTaskType == null) {
                jobFinished(params, false)
                return false
            }

            val jobTask = instantiateJob(jobTaskType, params)
            executeJob(jobTask, params)
        } catch (e: Exception) {
            // couldn't create or launch job
            Logger.log("couldn't create or launch job. exception: $e")
            jobFinished(params, false)
            return false
        }

        return true // job is still executing in background
    }

    /**
     * Returning false means a job stopped by the system is not rescheduled; the launched coroutine
     * is not cancelled here.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }

    companion object {

        private val JOB_JSON_PARAMS = "JOB_JSON_PARAMS"
        private val CURRENT_RUN_NUMBER = "CURRENT_RUN_NUMBER"

        @JvmStatic
        fun prepareJobBuilderToPutParameters(builder: JobInfo.Builder, jobParameters: Any?) {
            if (jobParameters == null) {
                return
            }

            val bundle = PersistableBundle()
            bundle.putString(JOB_JSON_PARAMS, Gson().toJson(jobParameters))
            bundle.putInt(CURRENT_RUN_NUMBER, 1)

            builder.setExtras(bundle)
        }
    }
}
