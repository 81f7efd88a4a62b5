/*
 * Deletes one file in the background through WorkManager. schedule stores the path in the
 * request's input data under a private key, tags the request and enqueues it, returning its id.
 * doWork later reads that path back and reports success or asks for a retry.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import java.io.File
import java.util.UUID

class FileDeletionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A request without a path succeeds at once, so it is never retried.
        val filePathToDelete = inputData.getString(FILE_PATH_INPUT_DATA_KEY) ?: return Result.success()
        // A file that is already gone counts as deleted. When it still exists after a failed
        // delete, WorkManager is asked to run this work again later.
        return if (File(filePathToDelete).let { it.delete() || !it.exists() }) Result.success() else Result.retry()
    }

    companion object {
        /**
         * Every request built by schedule carries this tag, so callers can query or cancel
         * file-deletion work as a group.
         */
        val TAG = WorkerType.FILE_DELETION.tag
        private const val FILE_PATH_INPUT_DATA_KEY = "file_path_input_data_key"

        fun schedule(filePath: String): UUID {
            val request = OneTimeWorkRequest.Builder(FileDeletionWorker::class.java)
                    .addTag(TAG)
                    .setInputData(
                            Data.Builder()
                                    .putString(FILE_PATH_INPUT_DATA_KEY, filePath)
                                    .build()
                    )
                    .build()
            // The no-argument getInstance needs WorkManager to be initialized already.
            WorkManager.getInstance().enqueue(request)
            // A caller can use this id to observe or cancel this one request.
            return request.id
        }
    }
}
