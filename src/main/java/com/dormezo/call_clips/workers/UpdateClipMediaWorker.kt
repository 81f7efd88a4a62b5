/*
 * A WorkManager job that replaces the media of an existing clip. reschedule packs the clip id,
 * file paths, photo mime type and sound flag into input data and enqueues a one-time request that
 * needs a network connection. execute loads the clip and deletes local files that are being
 * replaced. It then asks the server for new URLs and upload params, saves them, uploads the photo
 * (and the video if there is one) to Amazon, and confirms the upload with the server. Only a
 * successful confirmation ends the work; every other outcome schedules a retry.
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
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.db.TLClipUploadParams
import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import unnamed.Logger
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.smartcloud.caller_clips.response.DCUpdateClipMediaResponse
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.io.File

class UpdateClipMediaWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    override fun execute(): Result {

        try {
            // -1 marks a missing id; this is the one case that fails permanently instead of
            // retrying.
            val clipId = inputData.getLong(CLIP_ID_DATA_KEY, -1)
            if (clipId == -1L) {
                return Result.failure()
            }
            val mimeType = inputData.getString(CLIP_PHOTO_MIME_TYPE_DATA_KEY)
            val keyFilePath = inputData.getString(CLIP_KEY_FRAME_PATH_DATA_KEY)
            // This is null when reschedule got no video, which selects the photo-only branch
            // below.
            val videoFilePath = inputData.getString(VIDEO_FILE_PATH_DATA_KEY)
            val hasSound = inputData.getBoolean(VIDEO_HAS_SOUND_DATA_KEY, false)

            // blockingFirst waits for the first clip the DAO emits.
            val clip: TLMyClipEntity = CallerClipsDBManager.myCallerClipDao.getClip(clipId).blockingFirst()

            // An old file is deleted only when its path changed. Example: stored key frame a.jpg
            // and new key frame b.jpg, so a.jpg is deleted. A rerun with the same paths keeps the
            // files it is about to upload.
            clip.keyFrameFilePath?.let { if (it != keyFilePath) File(it).delete() }
            clip.videoFilePath?.let { if (it != videoFilePath) File(it).delete() }
            clip.keyFrameFilePath = keyFilePath
            clip.videoFilePath = videoFilePath
            clip.hasSound = hasSound
            // A null serverId or mimeType throws here; the catch below turns that into a retry.
            val clipDetails: DCUpdateClipMediaResponse = SMServicesFacade.INSTANCE.callerClipsWebService.updateMedia(clip.serverId!!, mimeType!!, hasSound)
            val photoParamsEntity = TLClipUploadParams.EntityCreator()
                .create(clipDetails.photoPostParams.key, clipDetails.fileName, clipDetails.photoExpiration, clipDetails.photoPostParams)
            clip.keyFrameUrl = clipDetails.photoUrl
            clip.photoUploadParams = photoParamsEntity

            val videoParamsEntity = TLClipUploadParams.EntityCreator()
                .create(clipDetails.videoPostParams.key, clipDetails.fileName, clipDetails.videoExpiration, clipDetails.videoPostParams)
            // When there is no local video, videoUrl is set to null instead of the server's video
            // URL.
            clip.videoUrl = if(clip.videoFilePath==null) null else clipDetails.videoUrl
            clip.videoUploadParams =videoParamsEntity

            // The new URLs and params are saved before any upload, so they stay stored even if the
            // uploads fail and the worker retries.
            CallerClipsDBManager.myCallerClipDao.saveClip(clip).blockingGet()
            // This is cold: the photo is uploaded only when the Observable is subscribed below.
            val photoUploadingTask = Observable.create(PhotoUploader(clip, keyFilePath))
            var baseDCResponse: BaseDCResponse? = null
            // If there is a video but no key frame path, neither branch runs, baseDCResponse stays
            // null, and the work is retried.
            when {
                videoFilePath == null -> {
                    // Blocks until PhotoUploader emits, so the confirmation is sent only after the
                    // photo upload returned.
                    photoUploadingTask.blockingFirst()
                    baseDCResponse = SMServicesFacade.INSTANCE.callerClipsWebService.confirmUpload(clip.serverId!!, CallerClipsManager.MediaType.PHOTO.typeStr, clip.photoUploadParams!!.fileName)
                }
                keyFilePath != null -> {
                    // the video is uploaded right away; the photo upload runs when the zip is subscribed
                    Observables.zip(photoUploadingTask, Observable.just(ThirdPartyServicesFacade.INSTANCE.amazonService.upload(
                        clip.videoUploadParams!!.amazonParams.acl
                        , clip.videoUploadParams!!.amazonParams.key
                        , clip.videoUploadParams!!.amazonParams.awsAccessKeyId
                        , clip.videoUploadParams!!.amazonParams.contentType
                        , clip.videoUploadParams!!.amazonParams.policy
                        , clip.videoUploadParams!!.amazonParams.signature
                        , File(videoFilePath)
                        , clip.postUrl
                    ))) { _, _ ->
                        Logger.log("finished uploading resources to Amazon")
                    }.blockingFirst()
                    // Both media are confirmed under the photo's file name, once both uploads have
                    // returned.
                    baseDCResponse = SMServicesFacade.INSTANCE.callerClipsWebService.confirmUpload(clip.serverId!!, CallerClipsManager.MediaType.BOTH.typeStr, clip.photoUploadParams!!.fileName)
                }
            }
            // A missing response and a failed confirmation are treated the same: the failure is
            // reported to analytics and the work is retried.
            if (baseDCResponse != null && baseDCResponse.isSuccess) {
                return Result.success()
            }
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_MEDIA_FAILED_TO_BE_UPDATED)
            return Result.retry()
        } catch (e: Exception) {
            // The exception's class name is attached so that failure causes can be told apart in
            // analytics.
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_MEDIA_FAILED_TO_BE_UPDATED,e.javaClass.simpleName)
            return Result.retry()
        }
    }

    companion object {
        const val CLIP_ID_DATA_KEY = "clip_id_data_key"
        /**
         * Private, because only reschedule writes this key.
         */
        private const val CLIP_PHOTO_MIME_TYPE_DATA_KEY = "clip_photo_mime_type_data_key"
        const val CLIP_KEY_FRAME_PATH_DATA_KEY = "clip_key_frame_path_data_key"
        const val VIDEO_FILE_PATH_DATA_KEY = "video_file_path_data_key"
        const val VIDEO_HAS_SOUND_DATA_KEY = "video_has_sound_data_key"
        /**
         * Tag shared by every request for this worker type, so they can be found as a group.
         */
        private val TAG = WorkerType.UPDATE_CLIP_MEDIA.tag

        /**
         * The video path is written only when it is non-null, so execute reads null and takes the
         * photo-only branch. The request is enqueued before it is returned, so callers get it back
         * only to track it.
         */
        @JvmStatic
        fun reschedule(clipId: Long, keyFrameFilePath: String, videoFilePath: String?, hasSound: Boolean, photoMimeType: String): OneTimeWorkRequest {
            val instance = WorkManager.getInstance()
            val dataBuilder = Data.Builder().putLong(CLIP_ID_DATA_KEY, clipId).putString(CLIP_KEY_FRAME_PATH_DATA_KEY, keyFrameFilePath)
                .putString(CLIP_PHOTO_MIME_TYPE_DATA_KEY, photoMimeType).putBoolean(VIDEO_HAS_SOUND_DATA_KEY, hasSound)
            if (videoFilePath != null) {
                dataBuilder.putString(VIDEO_FILE_PATH_DATA_KEY, videoFilePath)
            }
            val request: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(UpdateClipMediaWorker::class.java).addTag(TAG).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).setInputData(dataBuilder.build())
                    .build()
            instance.enqueue(request)

            return request
        }
    }
}
