/*
 * Creates a caller clip on the server, uploads its key-frame photo and records the result in the
 * local database. buildRequest serialises the MyCallerClip to JSON, together with its creation
 * time and photo MIME type; reschedule builds the same request and enqueues it. execute runs one
 * database transaction that saves the clip, calls shareClip and saves the returned ids, URLs and
 * video upload parameters. It then uploads the photo with the returned post parameters, confirms
 * the upload and updates friends for all clips. Only a run that reaches the DONE stage succeeds;
 * every other outcome fails, carrying whatever output data had been set.
 */
package com.dormezo.call_clips.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.CallerClipsManager.MyCallerClip
import com.dormezo.call_clips.db.TLClipUploadParams
import com.dormezo.call_clips.db.TLMyClip
import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import com.dormezo.syncmecore.collections.CollectionUtils
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade
import java.io.File
import kotlin.jvm.JvmStatic

class ShareCallerClipWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {
        /**
         * The public keys name values in the work's output data, which observers read.
         * CLIP_PHOTO_MIME_TYPE_DATA_KEY is used both as an input key and as an output key.
         */
        const val CLIP_SEND_SMS_FRIENDS_DATA_KEY = "clip_send_sms_friends_data_key"
        const val CLIP_SHARE_URL_DATA_KEY = "clip_share_url_data_key"
        const val CLIP_PHOTO_MIME_TYPE_DATA_KEY = "clip_photo_mime_type_data_key"
        const val SHARE_ERROR_CODE = "share_error_code"
        const val CLIP_ID_DATA_KEY = "clip_id_data_key"
        const val IS_EVERYONE_SELECTED_KEY = "is_everyone_selected_key"
        /**
         * The private keys are input-only and are written by buildRequest.
         */
        private const val CLIP_DATA_KEY = "clip_data_key"
        private const val CLIP_CREATED_TIME_DATA_KEY = "clip_created_time_data_key"

        @JvmStatic
        fun reschedule(clip: MyCallerClip, cratedTime: Long, photoMimeType: String): OneTimeWorkRequest {
            val request = buildRequest(clip, cratedTime, photoMimeType)
            // The request is enqueued at once and then returned, so the caller can follow it by
            // its id.
            WorkManager.getInstance().enqueue(request)
            return request
        }

        fun buildRequest(clip: MyCallerClip, cratedTime: Long, photoMimeType: String): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(ShareCallerClipWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(Data.Builder()
                            .putString(CLIP_DATA_KEY, Gson().toJson(clip))
                            .putLong(CLIP_CREATED_TIME_DATA_KEY, cratedTime)
                            .putString(CLIP_PHOTO_MIME_TYPE_DATA_KEY, photoMimeType)
                            .build())
                    .build()
        }

        private val TAG = WorkerType.SHARE_CALLER_CLIP.tag
    }

    /**
     * Any exception caught in execute replaces the stage with GLOBAL_ERROR before the final when
     * runs. Because of this, CLIP_NOT_CONFIRMED, which is set just before a throw, is overwritten.
     */
    enum class ProcessStage {
        NONE,
        CLIP_CREATED_ON_SERVER,
        CLIP_NOT_CONFIRMED,
        DONE,
        GLOBAL_ERROR
    }

    /** What the work's result carries back to whoever observes it. */
    private var outputData: Data = Data.EMPTY

    /**
     * It is called from inside the transaction lambda, and the last call wins. On a failed
     * shareClip the output holds only the error code. On a failed confirmUpload it stays
     * Data.EMPTY.
     */
    private fun setOutputData(data: Data) {
        outputData = data
    }

    @SuppressLint("CheckResult", "MissingPermission")
    @WorkerThread
    override fun execute(): Result {
        // The JSON parsed here is the text buildRequest produced with Gson from the same
        // MyCallerClip class.
        val myCallerClip = Gson().fromJson(inputData.getString(CLIP_DATA_KEY), MyCallerClip::class.java)
        // A request without this key gets 0 as the creation time.
        val cratedTime = inputData.getLong(CLIP_CREATED_TIME_DATA_KEY, 0)
        val photoMimeType = inputData.getString(CLIP_PHOTO_MIME_TYPE_DATA_KEY)
        // A clip with no video file path counts as photo-only. That decides whether the server's
        // video URL is stored, and it is passed on to confirmUpload.
        val isCreatingOnlyPhotoClip: Boolean = myCallerClip.videoFilePath == null

        var processStage: ProcessStage = ProcessStage.NONE

        try {
            // blockingGet keeps the worker waiting for the whole transaction. Exceptions thrown
            // inside the lambda are handled by the catch around it.
            CallerClipsDBManager.runInTx {
                val phones: ArrayList<String> = ArrayList()
                // A null friends list gives an empty phone list, not an error.
                for (friend in myCallerClip.friends.orEmpty()) {
                    phones.add(friend.phone)
                }

                val clip: TLMyClipEntity
                // The entity is built from the local values and saved before any network call, so
                // a row exists even if sharing fails.
                TLMyClip.EntityCreator()
                        .create(myCallerClip.id,
                                myCallerClip.serverId,
                                cratedTime,
                                myCallerClip.videoUrl,
                                myCallerClip.videoFilePath,
                                myCallerClip.keyFrameUrl,
                                myCallerClip.keyFrameFilePath,
                                myCallerClip.isEveryone,
                                phones,
                                null,
                                myCallerClip.hasSound,
                                false).let {
                            clip = it
                        }

                // The key-frame file is only needed for the photo upload, which happens after
                // shareClip succeeds.
                val keyFile = File(myCallerClip.keyFrameFilePath)

                CallerClipsDBManager.myCallerClipDao.saveClip(clip).blockingGet()

                // If the MIME type is absent, the null assertion throws inside the transaction and
                // the result is GLOBAL_ERROR.
                val response = SMServicesFacade.INSTANCE.callerClipsWebService.shareClip(phones,
                        myCallerClip.isEveryone,
                        photoMimeType!!,
                        myCallerClip.hasSound)

                if (!response.isSuccess) {
                    // For example, a response with errorCode 3 gives failure output that holds
                    // SHARE_ERROR_CODE = 3 and nothing else.
                    setOutputData(Data.Builder().putInt(SHARE_ERROR_CODE, response.errorCode).build())
                    throw Exception("error in creating clip")
                }

                // For a photo-only clip takeIf yields null, so videoUrl is set to null even if the
                // server returned one.
                clip.videoUrl = response.takeIf { !isCreatingOnlyPhotoClip }?.videoUrl //clip was successfully created. but if photo-clip don't send the video url
                clip.keyFrameUrl = response.photoUrl
                clip.serverId = response.clipServerId
                clip.postUrl = response.postUrl

                // The video upload parameters are stored on the entity, but this worker uploads
                // only the photo.
                clip.videoUploadParams = TLClipUploadParams.EntityCreator()
                        .create(key = response.videoPostParams.key,
                                amazonFileName = response.fileName,
                                expirationTime = response.videoExpiration,
                                uploadParams = response.videoPostParams)
                // A second save persists the server id, URLs and upload parameters before the
                // photo upload begins.
                CallerClipsDBManager.myCallerClipDao.saveClip(clip).blockingGet()

                with(response.photoPostParams) {
                    // The photo post parameters and postUrl come from the same shareClip response.
                    ThirdPartyServicesFacade.INSTANCE.amazonService.upload(acl, key, awsAccessKeyId, contentType, policy, signature, keyFile, response.postUrl)
                }

                processStage = ProcessStage.CLIP_CREATED_ON_SERVER

                // serverId was assigned from the response a few lines earlier, so the non-null
                // assertion relies on the server returning clipServerId.
                if (SMServicesFacade.INSTANCE.callerClipsWebService.confirmUpload(
                                clip.serverId!!, CallerClipsManager.MediaType.PHOTO.typeStr, response.fileName, isCreatingOnlyPhotoClip).isSuccess) {

                    // blockingFirst waits for the first emission before the work is marked DONE.
                    ClipSharingHelper.updateFriendsForAllClips(clip).blockingFirst()

                    processStage = ProcessStage.DONE
                    setOutputData(Data.Builder()
                            .putBoolean(IS_EVERYONE_SELECTED_KEY, myCallerClip.isEveryone)
                            .putStringArray(CLIP_SEND_SMS_FRIENDS_DATA_KEY, ArrayList(response.phonesWithoutDormeZo).toTypedArray())
                            .putString(CLIP_SHARE_URL_DATA_KEY, response.inviteUrl)
                            .putLong(CLIP_ID_DATA_KEY, clip.id)
                            .putString(CLIP_PHOTO_MIME_TYPE_DATA_KEY, photoMimeType)
                            .build())
                } else {
                    processStage = ProcessStage.CLIP_NOT_CONFIRMED
                    throw Exception("error in creating clip")
                }
            }.blockingGet()
        } catch (exception: Exception) {
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_FAILED_TO_BE_UPLOADED, exception.javaClass.simpleName)
            processStage = ProcessStage.GLOBAL_ERROR
        }

        return when (processStage) {
            ProcessStage.CLIP_CREATED_ON_SERVER,
            ProcessStage.CLIP_NOT_CONFIRMED,
            ProcessStage.GLOBAL_ERROR,
            ProcessStage.NONE ->
                Result.failure(outputData)

            ProcessStage.DONE -> {
                AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_UPLOADED__CLIP_TYPE, if (isCreatingOnlyPhotoClip) "photoClip" else "videoClip")
                // The count is reported only when it is positive. For example, 3 friends send the
                // value "3", while a null or empty list sends nothing.
                CollectionUtils.getSize(myCallerClip.friends).let { if (it > 0) AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_UPLOADED__CLIP_FRIENDS_COUNT, "$it") }
                if (myCallerClip.isEveryone) AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_UPLOADED__IS_EVERYONE_SELECTED)

                Result.success(outputData)
            }
        }
    }
}
