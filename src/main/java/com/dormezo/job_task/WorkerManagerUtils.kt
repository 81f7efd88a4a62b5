/*
 * Helpers for querying WorkManager by tag and for keeping a long-delayed placeholder worker
 * enqueued. getWorkManager looks for an enqueued or running worker under the DummyWorker tag and
 * schedules one when none is found. DummyWorker schedules itself again when it runs.
 * hasPendingWork relies on getWorkerStatuses, which waits at most two seconds and returns null on
 * any failure, so a timeout is reported as no pending work. The blocking get calls are meant for
 * background threads.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import unnamed.sizeOrZero
import unnamed.CrashlyticsHelper

object WorkerManagerUtils {

    /**
     * Get's the worker Status of the passed tag
     */
    @WorkerThread
    fun getWorkerStatuses(context: Context, workTag: String): List<WorkInfo>? {
        // Blocks for up to two seconds on the future; a timeout, an interruption or an execution
        // failure is swallowed and reported as null.
        return try {
            WorkManager.getInstance(context)
                    .getWorkInfosByTag(workTag)
                    .get(2, TimeUnit.SECONDS)
        } catch (e: Exception) {
            null
        }
    }

    @WorkerThread
    fun getWorkManager(someContext: Context): WorkManager {
        val appContext = someContext.applicationContext ?: someContext
        val wm = WorkManager.getInstance(appContext)

        val workerData =
                wm.getWorkInfosByTag(WorkerType.DummyWorker.tag).get()?.withIndex()?.firstOrNull {
                    it.value.state == WorkInfo.State.ENQUEUED || it.value.state == WorkInfo.State.RUNNING
                }

        // Any element found has an index of zero or more, so this is true exactly when a matching
        // worker exists.
        val hasProperly = workerData?.let { it.index >= 0 } ?: false

        if (!hasProperly) {
            // schedule the dummy worker when none is pending
            DummyWorker.schedule(appContext)
        }

        return wm
    }

    @JvmStatic
    @WorkerThread
    fun hasPendingWork(context: Context, workTag: String): Boolean {
        val workStatuses = getWorkerStatuses(context, workTag) ?: return false
        for (workStatus in workStatuses) {
            // BLOCKED counts as pending because that work is still waiting on its prerequisites.
            when (workStatus.state) {
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING,
                WorkInfo.State.BLOCKED -> return true

                WorkInfo.State.SUCCEEDED,
                WorkInfo.State.FAILED,
                WorkInfo.State.CANCELLED -> continue
            }
        }
        return false
    }


    internal class DummyWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        companion object {
            @WorkerThread
            fun schedule(context: Context) {
                val wm = WorkManager.getInstance(context)
                val tag = WorkerType.DummyWorker.tag

                OneTimeWorkRequest.Builder(DummyWorker::class.java)
                        .addTag(tag)
                        .setInitialDelay(10 * 365, TimeUnit.DAYS)
                        .build().let {
                            wm.enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, it)
                            CrashlyticsHelper.log("scheduled DummyWorker. Current count of scheduling of it:${wm.getWorkInfosByTag(tag).get().sizeOrZero}")
                        }
            }
        }

        @WorkerThread
        override fun doWork(): Result {
            val context = applicationContext
            schedule(context)
            return Result.success()
        }
    }

}
