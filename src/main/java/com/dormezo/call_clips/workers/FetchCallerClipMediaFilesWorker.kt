/*
 * Keeps the local caller-clip image and video files in step with the friend clips stored in the
 * database. It first deletes any file in the two clip directories that no clip row points to. It
 * then downloads the key frames and, in a second pass, the videos. A file is fetched when its URL
 * is set and either the clip is marked update pending or its local file is missing. Each new path
 * is written to the row before the old file is removed. Any failed download or row update ends the
 * run with a retry, so the clips not yet handled wait for the next attempt.
 */
package com.dormezo.call_clips.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLFriendClip
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.images.ImageAccessHelper
import java.io.File

class FetchCallerClipMediaFilesWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {

        /**
         * The same tag is attached to every request built below, so all runs of this worker can be
         * found or cancelled together.
         */
        val TAG = WorkerType.FETCH_CALLER_CLIP_MEDIA_FILES.tag

        @JvmStatic
        fun buildRequest(): OneTimeWorkRequest {

              // Needs no input values and runs only while a network connection is available, since
              // every download goes through URLs.
              return OneTimeWorkRequest.Builder(FetchCallerClipMediaFilesWorker::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .setInputData(Data.Builder()
                    .build())
                .build()
        }
    }

    override fun execute(): Result {
        // blockingFirst takes a single snapshot from the DAO's stream. Both download passes work
        // from this list even after rows are updated.
        val friendClips: List<TLFriendClip> = CallerClipsDBManager.friendClipDao.getClips().blockingFirst().toList()

        // Holds every file path still referenced by a clip. Any file outside this set is treated
        // as orphaned.
        val filePaths = HashSet<String>(friendClips.size)
        for (clip in friendClips) {
            clip.videoFilePath?.let { filePaths.add(it) }
            clip.keyFrameFilePath?.let { filePaths.add(it) }
        }

        //delete all files from storage that is no longer needed
        val fileNamesToDelete = HashSet<String>()
        // The directory is found through the parent of a path from getFile(…, false). listFiles
        // returns null when the directory cannot be listed, and the safe call then adds nothing.
        FilesPaths.CALLER_ID_CLIP_IMPORTED_VIDEO.getFile(applicationContext, false).parentFile.listFiles()?.forEach { fileNamesToDelete.add(it.absolutePath) }
        FilesPaths.CALLER_ID_CLIP_IMPORTED_IMAGE.getFile(applicationContext, false).parentFile.listFiles()?.forEach { fileNamesToDelete.add(it.absolutePath) }

        for (fileName in fileNamesToDelete) {
            // Paths are compared as absolute strings, so a row holding a relative or differently
            // formed path would not protect its file.
            if (!filePaths.contains(fileName)) File(fileName).delete()
        }


        //download missing images, or replace them with the new images
        for (friendClip in friendClips) {
            // An empty stored path counts as no file at all.
            val currentKeyFrameFilePath: String? = if (friendClip.keyFrameFilePath.isNullOrEmpty()) null else friendClip.keyFrameFilePath
            val currentKeyFrameFile = if (currentKeyFrameFilePath != null) File(currentKeyFrameFilePath) else null

            // Example: URL set, not pending, file exists → nothing happens. URL set, file missing
            // → download. URL empty → the else branch deletes any local key frame.
            if (!friendClip.keyFrameUrl.isNullOrEmpty() &&
                (friendClip.isUpdatePending || currentKeyFrameFile?.exists() != true)
            ) {
                val newKeyFrameFile = FilesPaths.CALLER_ID_CLIP_IMPORTED_IMAGE.getFile(applicationContext, true)
                val success = ImageAccessHelper.downloadFromUrlToFile(newKeyFrameFile.absolutePath, friendClip.keyFrameUrl)
                if (!success) {
                    newKeyFrameFile.delete()
                    // The partial file is removed first. Returning stops the whole run, including
                    // the video pass.
                    return Result.retry()
                } else {
                    val returnedVal = CallerClipsDBManager.friendClipDao.updatePhotoFilePath(friendClip.id, newKeyFrameFile.absolutePath).blockingGet().toInt()
                    // A row count of zero or less means the row was not updated, so the run is
                    // retried rather than deleting the old file.
                    if (returnedVal <= 0) return Result.retry()
                    // The old file is deleted only after the row points at the new file.
                    currentKeyFrameFile?.delete()
                }
            } else if (friendClip.keyFrameUrl.isNullOrEmpty()) currentKeyFrameFile?.delete()
        }


        //download missing videos, or replace them with the new videos
        for (friendClip in friendClips) {
            val currentVideoFilePath: String? = if (friendClip.videoFilePath.isNullOrEmpty()) null else friendClip.videoFilePath
            val currentVideoFile = if (currentVideoFilePath != null) File(currentVideoFilePath) else null

            // Uses the same rules as the key frame pass: download when a URL exists and the clip
            // is pending or the file is missing, and delete the local video when the URL is empty.
            if (!friendClip.videoUrl.isNullOrEmpty() &&
                (friendClip.isUpdatePending || currentVideoFile?.exists() != true)
            ) {
                val newVideoFile = FilesPaths.CALLER_ID_CLIP_IMPORTED_VIDEO.getFile(applicationContext, true)
                val success = ImageAccessHelper.downloadFromUrlToFile(newVideoFile.absolutePath, friendClip.videoUrl)
                if (!success) {
                    newVideoFile.delete()
                    return Result.retry()
                } else {
                    val returnedVal = CallerClipsDBManager.friendClipDao.updateVideoFilePath(friendClip.id, newVideoFile.absolutePath).blockingGet().toInt()
                    // The old video is kept if no row was updated. This matches the key frame
                    // pass.
                    if (returnedVal <= 0) return Result.retry()
                    currentVideoFile?.delete()
                }
            } else if (friendClip.videoUrl.isNullOrEmpty()) currentVideoFile?.delete()
        }

        // Success is reached only when every clip's key frame and video passes finished without an
        // early retry.
        return Result.success()
    }
}
