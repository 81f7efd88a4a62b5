/*
 * Extension helpers on WorkManager and ListenableWorker: tag queries that treat ENQUEUED and
 * RUNNING as pending, pruning of duplicate pending workers by initial delay, and mapping of a
 * request's outcome to a worker Result. handleRequest returns retry only when the failure passes
 * isRecoverableError and the attempt count is within the limit. Every other failure returns
 * success, so the work is not retried. The get calls block until the query completes.
 */
@file:JvmName("WorkerManagerUtilsKt")

package com.dormezo.job_task

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dormezo.utils.Debug
import com.dormezo.utils.httpCode
import com.dormezo.utils.isHttp
import java.util.UUID

fun WorkManager.hasPendingWorkerByTag(tag: String): Boolean {
    return this.getWorkInfosByTag(tag).get()?.any { requestInfo ->
        requestInfo.state == WorkInfo.State.ENQUEUED || requestInfo.state == WorkInfo.State.RUNNING
    } ?: false
}

/**
 *
 * Cancels old pending workers and keeps the one with the longest initial delay.
 *
 * @param tag
 *
 * @return returns the uuid of the kept worker
 */
fun WorkManager.cancelOldPendingWorkByTag(tag: String): UUID? {
    val workers = this.getPendingWorkersByTag(tag) ?: return null
    if (workers.size <= 1) return null

    if (workers.size > 1)
        // The ascending sort puts the longest delay last. With delays of 1000, 5000 and 3000 ms,
        // the 1000 and 3000 workers are cancelled and the 5000 one is kept.
        workers.sortBy { it.initialDelayMillis }

    for (i in 0 until workers.size - 1) {
        val workId = workers[i].id
        this.cancelWorkById(workId)
    }

    return workers.last().id
}

fun WorkManager.getPendingWorkersByTag(tag: String): Array<WorkInfo>? {
    return this.getWorkInfosByTag(tag).get()?.filter { requestInfo ->
        requestInfo.state == WorkInfo.State.ENQUEUED || requestInfo.state == WorkInfo.State.RUNNING
    }?.toTypedArray()
}


suspend inline fun ListenableWorker.handleRequest(maxRetriesAttempt: Int = Int.MAX_VALUE, crossinline request: suspend () -> Unit) =
    runCatching { request() }.fold({
        ListenableWorker.Result.success()
    }, {
        Debug.Log.w(this::class.java.simpleName, " Error: attempt: $runAttemptCount", it)

        if (it.isRecoverableError().not())
            ListenableWorker.Result.success()
        else {
            if (runAttemptCount > maxRetriesAttempt) {
                ListenableWorker.Result.success()
            } else {
                ListenableWorker.Result.retry()
            }
        }
    })

fun Throwable.isRecoverableError(): Boolean {
    // Non-HTTP failures count as recoverable. For HTTP errors, 404 gives 4 and is not recoverable,
    // while 503 gives 5 and is retried.
    if (!isHttp()) return true

    // 4xx client errors are not recoverable
    val code = httpCode
    return code / 100 != 4
}
