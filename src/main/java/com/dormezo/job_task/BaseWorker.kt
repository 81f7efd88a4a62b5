/*
 * Base for WorkManager workers that may need registration first. doWork returns retry while
 * registration is required and PrefsStore reports unregistered, and otherwise runs the subclass's
 * execute.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.Worker
import androidx.work.WorkerParameters
import unnamed.PrefsStore

abstract class BaseWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    @WorkerThread
    override fun doWork(): Result {
        return if (isRegistrationRequired() && !PrefsStore.isRegistered) {
            Result.retry()
        } else execute()
    }

    @WorkerThread
    abstract fun execute(): Result

    /**
     * Subclasses return false to run execute before registration.
     */
    open fun isRegistrationRequired() = true
}
