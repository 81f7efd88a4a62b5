/*
 * Gates each job run on registration: executeTask returns RESULT_RESCHEDULE while PrefsStore
 * reports the app unregistered, and otherwise hands the work to the subclass's execute.
 */
package com.dormezo.job_task

import android.content.Context

import androidx.annotation.WorkerThread

import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat

import unnamed.PrefsStore

/**
 * base class to help implement [JobCompat] with registration checks
 */
abstract class BaseTask<T>(parameters: T) : JobCompat<T>(parameters) {

    @WorkerThread
    override fun executeTask(context: Context): BaseJobTaskService.JobTaskExecutionResult {
        return if (!PrefsStore.isRegistered) {
            BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        } else {
            execute(context)
        }
    }

    /**
     * Reached from executeTask only when PrefsStore.isRegistered is true, so subclasses need not
     * repeat that check.
     */
    @WorkerThread
    abstract fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult
}
