/*
 * Uploads a stored clip's video file to Amazon storage using the clip's saved POST parameters,
 * then asks the server to confirm the upload. execute reads the clip id and photo MIME type from
 * its input data and loads the clip from the database. If the saved parameters have expired, it
 * requests fresh ones and saves them with the clip before uploading. The outcome is tracked in a
 * ProcessStage that is mapped to a WorkManager result at the end. buildRequest creates a tagged
 * one-time request that runs only with a network connection.
 */
package com.dormezo.call_clips.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.db.TLClipUploadParams
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import unnamed.Logger
import unnamed.ServerClock
import com.dormezo.web_services.responses.DCAmazonPostParams
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade
import java.io.File
import java.util.concurrent.TimeUnit

class UploadClipVideoWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {
    override fun execute(): Result {
        // A missing id reads as -1, which ends the work as a failure with no retry.
        val clipId = inputData.getLong("clip_id_data_key", -1)
        if(clipId == -1L) {
            return Result.failure()
        }
        val clipPhotoMimeType = inputData.getString("clip_photo_mime_type_data_key")
        // blockingFirst(null) gives null when the DAO stream ends without a clip, so a deleted
        // clip fails for good instead of retrying.
        val clip = CallerClipsDBManager.myCallerClipDao.getClip(clipId).blockingFirst(null) ?: return Result.failure()
        val clipVideoFile = File(clip.videoFilePath)

        // Expiry is compared in seconds, so the clock is taken in seconds and then moved to the
        // server's, e.g. 90,000 ms becomes 90 s.
        val currentTime = ServerClock.toServerTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        // Stays NONE if the upload or confirmation throws, which leads to a retry below.
        var stage = ProcessStage.NONE
        // These locals start from the stored parameters and are replaced only if the refresh below
        // succeeds.
        var amazonParams: DCAmazonPostParams = clip.videoUploadParams!!.amazonParams
        var videoFileName: String = clip.videoUploadParams!!.fileName
        var postUrl = clip.postUrl

        // upload params expired: request fresh ones and store them with the clip
        if(currentTime >= clip.videoUploadParams!!.expirationTime) {
            // If the refresh throws, it is only logged, and the upload still goes ahead with the
            // stored parameters.
            try {
                val clipUpdatedWebService = SMServicesFacade.INSTANCE.callerClipsWebService
                val response = clipUpdatedWebService.updateMedia(clip.serverId!!, clipPhotoMimeType!!, clip.hasSound)
                amazonParams = response.videoPostParams
                videoFileName = response.fileName
                postUrl = response.postUrl

                clip.videoUrl = response.videoUrl
                clip.postUrl = postUrl
                clip.isVideoUploadFinished = false
                clip.videoUploadParams = TLClipUploadParams.EntityCreator().create(amazonParams.key, videoFileName,
                    response.videoExpiration, amazonParams)
                // Saving the new parameters lets a later retry reuse them instead of requesting
                // new ones again.
                val saveClipTask = CallerClipsDBManager.myCallerClipDao.saveClip(clip)
                saveClipTask.blockingGet()
            } catch (e: Exception) {
                Logger.log(e)
            }
        }

        try {
            val awsService = ThirdPartyServicesFacade.INSTANCE.amazonService
            awsService.upload(
                amazonParams.acl,
                amazonParams.key,
                amazonParams.awsAccessKeyId,
                amazonParams.contentType,
                amazonParams.policy,
                amazonParams.signature,
                clipVideoFile,
                postUrl
            )

            val clipUpdatedWebService = SMServicesFacade.INSTANCE.callerClipsWebService
            // A confirmation that does not succeed marks the clip as rejected. Any exception
            // leaves the stage at NONE instead.
            if (!clipUpdatedWebService.confirmUpload(clip.serverId!!, CallerClipsManager.MediaType.VIDEO.typeStr, videoFileName).isSuccess) {
                stage = ProcessStage.CLIP_NOT_CONFIRMED
            } else {
                // The finished flag is set and saved only after the server accepts the upload.
                clip.isVideoUploadFinished = true
                CallerClipsDBManager.myCallerClipDao.saveClip(clip).blockingGet()
                stage = ProcessStage.DONE
            }
        } catch (e: Exception) {
            Logger.log(e)
        }

        // DONE gives success. CLIP_NOT_CONFIRMED deletes the local clip and fails for good. NONE
        // gives a retry, and the rerun will refresh the parameters again if they have expired by
        // then.
        return when (stage) {
            ProcessStage.DONE -> Result.success()
            ProcessStage.CLIP_NOT_CONFIRMED -> {
                CallerClipsDBManager.myCallerClipDao.deleteClip(clipId).blockingGet()
                Result.failure()
            }
            else -> Result.retry()
        }
    }

    enum class ProcessStage {
        NONE,
        CLIP_NOT_CONFIRMED,
        DONE
    }

    companion object {
        private val TAG = WorkerType.UPLOAD_CLIP_VIDEO.tag

        /**
         * The request carries only a tag and a network constraint, so the enqueuing code must
         * attach the clip id input data.
         */
        fun buildRequest(): OneTimeWorkRequest {
            val constrains = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            return OneTimeWorkRequest.Builder(UploadClipVideoWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(constrains)
                    .build()
        }
    }
}
