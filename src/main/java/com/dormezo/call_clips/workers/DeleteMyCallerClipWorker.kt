/*
 * Deletes a caller clip on the server as background work and then removes its local row.
 * reschedule enqueues a one-time request that needs a network connection and carries the local id
 * and the server id as input data. execute reads them back, calls the web service and, on success,
 * deletes the local clip by id. A failed call or any exception asks WorkManager to retry.
 */
package com.dormezo.call_clips.workers

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import unnamed.Logger
import com.dormezo.web_services.smartcloud.SMServicesFacade

import java.util.UUID

import kotlin.jvm.JvmStatic

class DeleteMyCallerClipWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {
        private val TAG = WorkerType.DELETE_MY_CALLER_CLIP.tag

        const val SERVER_CLIP_ID_DATA_KEY = "server_clip_id_data_key"
        const val CLIP_ID_DATA_KEY = "clip_id_data_key"

        @JvmStatic
        fun reschedule(clipId: Long, serverClipId: String): UUID {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(DeleteMyCallerClipWorker::class.java)
                .addTag(TAG)
                .setConstraints(constraints)
                .setInputData(Data.Builder()
                    .putLong(CLIP_ID_DATA_KEY, clipId)
                    .putString(SERVER_CLIP_ID_DATA_KEY, serverClipId)
                    .build())
                .build()

            WorkManager.getInstance().enqueue(request)

            // Callers can use the returned id to observe or cancel this request.
            return request.id
        }
    }

    override fun execute(): Result =
            try {
                Logger.log("DeleteMyCallerClipWorker executed")

                // the server id may also be held as a string under CLIP_ID_DATA_KEY
                val clipServerId = (inputData.getString(SERVER_CLIP_ID_DATA_KEY) ?: inputData.getString(CLIP_ID_DATA_KEY))!!

                // If neither key held a string, the !! above throws before this call, and the
                // catch answers with a retry.
                val result = SMServicesFacade.INSTANCE.callerClipsWebService.deleteCallerIdClip(clipServerId)

                if (result.isSuccess) {
                    // A missing local id reads as -1, in which case only the server copy is
                    // deleted.
                    inputData.getLong(CLIP_ID_DATA_KEY, -1L).let { clipId ->
                        if (clipId != -1L)
                            // blockingGet holds the worker until the local delete finishes, so
                            // success is reported only afterwards.
                            CallerClipsDBManager.myCallerClipDao.deleteClip(clipId).blockingGet()
                    }
                    Result.success()
                } else
                    Result.retry()
            } catch (e: Exception) {
                // Every exception, a missing server id included, leads to a retry rather than a
                // failure.
                Result.retry()
            }
}
