/*
 * A WorkManager job that downloads one theme resource image to a given device path and records
 * that path in the database. schedule packs the URL, path and resource id into input data,
 * requires a connected network, and enqueues the work under a name unique to the resource id.
 * execute reads those values back. An existing file counts as done. Otherwise it downloads the
 * image and stores the path on success, or deletes the file and asks to retry.
 */
package com.dormezo.job_task

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.utils.images.ImageAccessHelper

import java.io.File
import java.util.UUID

class ThemeResourceFetchWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {
        private val TAG: String = WorkerType.THEME_RESOURCE_DOWNLOADER.tag

        private const val FILE_PATH_INPUT_DATA_KEY = "file_path_input_data_key"
        private const val URL_DATA_INPUT_KEY = "url_data_input_key"
        private const val RESOURCE_ID_DATA_KEY = "resource_id_data_key"

        /**
         * The work name is the tag plus the id, so scheduling id 42 twice yields the same name.
         * With KEEP, the second request is dropped while the first still exists, yet its own id is
         * returned.
         */
        fun schedule(workManager: WorkManager, url: String, filePath: String, themeResourceId: Long): UUID {
            val oneTimeRequest = OneTimeWorkRequest.Builder(ThemeResourceFetchWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder()
                        .putString(URL_DATA_INPUT_KEY, url)
                        .putString(FILE_PATH_INPUT_DATA_KEY, filePath)
                        .putLong(RESOURCE_ID_DATA_KEY, themeResourceId)
                        .build()
                )
                .build()
            workManager.enqueueUniqueWork(
                "$TAG:$themeResourceId",
                ExistingWorkPolicy.KEEP,
                oneTimeRequest
            )
            return oneTimeRequest.id
        }
    }

    @WorkerThread
    override fun execute(): Result {
        // Missing URL or path input leads to a retry rather than a failure.
        val url = inputData.getString(URL_DATA_INPUT_KEY) ?: return Result.retry()
        val filePath = inputData.getString(FILE_PATH_INPUT_DATA_KEY) ?: return Result.retry()
        // A missing id reads as 0.
        val resourceId = inputData.getLong(RESOURCE_ID_DATA_KEY, 0)

        val imageFile = File(filePath)

        // A file already at the path is treated as a finished download, and the database is not
        // updated.
        return if (imageFile.exists()) {
            Result.success()
        } else {
            try {
                val isImageDownloaded = ImageAccessHelper.downloadFromUrlToFile(filePath, url)
                if (isImageDownloaded) {
                    // The path is stored only after the download reports success.
                    DBProvider.getInstance().getThemeResourceDao().updateDeviceFilePath(resourceId, filePath)
                    Result.success()
                } else {
                    // Deleting removes any partial file, so the exists() check on the next attempt
                    // does not mistake it for a complete image.
                    imageFile.delete()
                    Result.retry()
                }
            } catch (ignored: Exception) {
                // Exceptions are handled like a failed download: clean up, then retry.
                imageFile.delete()
                Result.retry()
            }
        }
    }
}
