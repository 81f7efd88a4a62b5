/*
 * Uploads queued avatar images from the local cache as unique WorkManager work and clears the
 * queue rows the server confirms. doWork runs the base class upload, which calls back into
 * getFilesForUpload, onUploadFinished and onConfirmUploadFinished. It then chains
 * SendMatchesToServerWorker unless the input says to upload only. getFilesForUpload builds its map
 * from the avatar-upload table and re-downloads any image missing from the cache before the
 * upload. Queue rows are removed only after confirmation, so anything skipped or failed stays
 * queued for a later run.
 */
package com.dormezo.job_task

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.EventToProvider
import java.util.concurrent.TimeUnit
import unnamed.CategoryLogger
import unnamed.LocalFileInfo
import unnamed.LogCategory
import unnamed.NotificationChannelSetup

class UploadAvatarsOnSyncWorker(context: Context, workerParams: WorkerParameters) : BaseUploadAvatarsWorker(context, workerParams) {
    companion object {
        private const val LOG_TAG = "UploadAvatarsOnSyncWorker"

        private const val IS_FIRST_SYNC_PARAM = "is_first_sync_param"
        private const val JUST_UPLOAD_AVATARS_PARAM = "just_upload_avatar"
        private val WORK_TAG = WorkerType.UPLOAD_AVATARS.tag

        /**
         * Prefixes every message sent through log with the worker's name.
         */
        private fun String.prefixLogMessage() = "${LOG_TAG} : $this"

        /**
         * Delays the run by SCHEDULE_SEC (3 600 s, one hour) and marks it upload-only, so no match
         * sending follows. Both overloads share the unique name WORK_TAG with REPLACE, so either
         * one cancels whatever request the other left pending.
         */
        @WorkerThread
        fun schedule(context: Context) {
            val workManager = WorkerManagerUtils.getWorkManager(context)

            val workRequest = OneTimeWorkRequest.Builder(UploadAvatarsOnSyncWorker::class.java)
                .addTag(WORK_TAG)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .setInitialDelay(SCHEDULE_SEC, TimeUnit.SECONDS)
                .setInputData(Data.Builder()
                    .putBoolean(IS_FIRST_SYNC_PARAM, false)
                    .putBoolean(JUST_UPLOAD_AVATARS_PARAM, true)
                    .build())
                .build()

            workManager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        /**
         * Has no initial delay, so the work runs as soon as a connected network is available.
         */
        @WorkerThread
        fun schedule(context: Context, isFirstSync: Boolean, justUploadAvatars: Boolean) {
            val workManager = WorkerManagerUtils.getWorkManager(context)

            val workRequest = OneTimeWorkRequest.Builder(UploadAvatarsOnSyncWorker::class.java)
                .addTag(WORK_TAG)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .setInputData(Data.Builder()
                    .putBoolean(IS_FIRST_SYNC_PARAM, isFirstSync)
                    .putBoolean(JUST_UPLOAD_AVATARS_PARAM, justUploadAvatars)
                    .build())
                .build()

            workManager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        private const val NOTIFICATION_ID = 2001
        private const val SCHEDULE_SEC = 60L * 60L
    }

    override suspend fun doWork(): Result {
        log("UploadAvatarsOnSyncWorker : doWork()")

        val jobResult = startUpload()

        // A missing key reads as false, so work enqueued without this flag does chain the match
        // upload.
        if (!inputData.getBoolean(JUST_UPLOAD_AVATARS_PARAM, false)) {
            log("Schedule send matches to server")
            val isFirstSync = inputData.getBoolean(IS_FIRST_SYNC_PARAM, false)
            // Match sending is scheduled whatever jobResult turned out to be.
            SendMatchesToServerWorker.scheduleAsOneTimeWork(context, isFirstSync)
        } else {
            log("UploadLocalAvatarsOnServerWorker skip send matches to server")
        }

        log("UploadLocalAvatarsOnServerWorker finished work with result: $jobResult")
        return jobResult
    }

    @SuppressLint("MissingPermission")
    override suspend fun getFilesForUpload(): Map<DataSource, Set<LocalFileInfo>> {
        log("::getFilesForUpload Get files for upload from queue")

        val result = mutableMapOf<DataSource, MutableSet<LocalFileInfo>>()

        val avatarUploadDao = DBProvider.getInstance().getAvatarUploadDao()
        // Runs before getAll so the rows the DAO treats as invalid never reach the upload map.
        avatarUploadDao.deleteInvalid()

        // images whose cached file is missing and must be downloaded again
        val cacheCheckList = mutableListOf<SocialNetworkImageLoader.ImageInfo>()
        val dbRows = avatarUploadDao.getAll()

        for (row in dbRows) {
            // A row with an unknown source number is skipped but not deleted, so it stays in the
            // table.
            val dataSource = DataSource.getBySourceNum(row.dataSourceNum) ?: run {
                log("::getFilesForUpload Skip unknown data source num = ${row.dataSourceNum}")
                continue
            }

            val cachedFile = SocialNetworkImageLoader.getCachedImageFileSync(row.imageUrl)
            // A file is uploaded only if it actually exists on disk. A null file or a missing file
            // sends the row to the batch re-download instead.
            if (cachedFile != null && cachedFile.exists()) {
                val fileInfos = result.getOrPut(dataSource) { mutableSetOf() }
                fileInfos += LocalFileInfo(row.uploadKey, row.imageUrl)
            } else {
                log("::getFilesForUpload Glide cache missing for ${row.uploadKey} from $dataSource, url = ${row.imageUrl}")
                cacheCheckList += SocialNetworkImageLoader.ImageInfo(row.imageUrl, dataSource, row.uploadKey)
            }
        }

        // When every image is already cached, the re-download and the second cache lookup are
        // skipped.
        if (cacheCheckList.isEmpty()) {
            return result
        }

        log("::getFilesForUpload Re-downloading ${cacheCheckList.size} missing image(s) from Glide cache")
        // Loads all missing images in one batch, then checks the cache again for each one, because
        // loading does not by itself show which downloads succeeded.
        SocialNetworkImageLoader.loadImages(cacheCheckList)

        for (imageInfo in cacheCheckList) {
            val reloadedFile = SocialNetworkImageLoader.getCachedImageFileSync(imageInfo.imageUrl)
            if (reloadedFile != null && reloadedFile.exists()) {
                log("::getFilesForUpload Re-downloaded successfully for ${imageInfo.friendId}")
                val fileInfos = result.getOrPut(imageInfo.dataSource) { mutableSetOf() }
                // Falls back to the URL as the upload key when friendId is null.
                fileInfos += LocalFileInfo(imageInfo.friendId ?: imageInfo.imageUrl, imageInfo.imageUrl)
            } else {
                // The row is still in the table, so the next run of this worker picks it up again.
                log("::getFilesForUpload Re-download failed for ${imageInfo.friendId}, will retry on next worker run")
            }
        }

        return result
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = context.getString(R.string.channel_id__contacts_sync)

        val notification: Notification = NotificationChannelSetup
            .createBuilder(context, channelId)
            .setContentTitle(context.getString(zendesk.support.R.string.app_name))
            .setContentText(context.getString(R.string.sync_process_is_finalized))
            .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // From API 34 the foreground service type is passed explicitly. Older versions use the
        // two-argument constructor.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    override fun log(msg: String) {
        CategoryLogger.logMessage(LogCategory.AVATAR_UPLOAD, { msg.prefixLogMessage() })
    }

    /**
     * Only keys whose value is true are deleted for this data source. For example, {"a": true,
     * "b": false} deletes ["a"] and leaves "b" queued. If nothing is confirmed, the database is
     * not touched.
     */
    override fun onConfirmUploadFinished(confirmResults: Map<String, Boolean>, fileInfos: Set<LocalFileInfo>, dataSource: DataSource) {
        val confirmedUrls = confirmResults
            .filter { it.value }
            .keys
            .toList()

        if (confirmedUrls.isEmpty()) {
            return
        }

        val dao = DBProvider.getInstance().getAvatarUploadDao()
        dao.deleteUploads(dataSource.sourceNum, confirmedUrls)
    }

    /**
     * Sends one analytics event per result entry, using the key as phone_number and the Boolean as
     * photo_exists. For example, two entries produce two events.
     */
    override fun onUploadFinished(uploadResults: Map<String, Boolean>, dataSource: DataSource) {
        uploadResults.forEach {
            analytics.track(
                EventToProvider.Telegram_photo_uploaded, mapOf(
                    "phone_number" to it.key,
                    "photo_exists" to it.value,
                    "source" to dataSource,
                )
            )
        }
    }
}
