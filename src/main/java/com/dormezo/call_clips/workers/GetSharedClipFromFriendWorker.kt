/*
 * Fetches the clip a friend has shared with this user and stores it locally. buildRequest puts the
 * friend's phone into the input data and requires a network connection. execute reads the phone
 * back and asks the caller-clips web service for that phone's clips. If the first shared clip has
 * a different server id from the stored one, it is replaced through SharedClipReplaceTask inside a
 * transaction. Otherwise the stored row's URLs are refreshed. A failed response or any exception
 * ends in a retry.
 */
package com.dormezo.call_clips.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import unnamed.Logger
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.smartcloud.caller_clips.response.GetClipsResponse
import kotlin.jvm.JvmStatic

class GetSharedClipFromFriendWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {
        /**
         * Input key for the friend's phone number. buildRequest writes it and execute reads it, so
         * both must use this same constant.
         */
        private const val FRIEND_PHONE_DATA_KEY = "is_fetch_my_clips_data_key"

        @JvmStatic
        fun buildRequest(friendPhone: String): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(GetSharedClipFromFriendWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(Data.Builder().putString(FRIEND_PHONE_DATA_KEY, friendPhone).build())
                    .build()
        }

        val TAG = WorkerType.FETCH_CLIP_FOR_FRIEND.tag
    }

    override fun execute(): Result {
        Logger.log("GetSharedClipFromFriendWorker executed")

        // Requests made by buildRequest always carry this value, so they never reach the null
        // assertion here.
        val friendPhone = inputData.getString(FRIEND_PHONE_DATA_KEY)!!

        try {
            // The call runs synchronously on the worker thread. Anything it throws falls to the
            // catch below and ends in Result.retry().
            val response = SMServicesFacade.INSTANCE.callerClipsWebService.getClips(listOf(friendPhone), false, true)

            if (!response.isSuccess) {
                return Result.retry()
            }
            if (response.isSuccess) {
                // Only the first shared clip is used. A null or empty list stores nothing and
                // still succeeds.
                response.sharedWithMe?.firstOrNull()?.let { dcClip: GetClipsResponse.DCFriendClip ->
                    val existingClip = CallerClipsDBManager.friendClipDao.getClipByPhone(dcClip.phone).blockingFirst().firstOrNull()
                    // With no stored clip, existingClip is null, so this compares null with the
                    // server id and takes the replace branch. If a stored serverId of 5 meets a
                    // server clip with id 7, the clip is replaced. If both are 5, only the URLs
                    // are updated.
                    if (existingClip?.serverId != dcClip.serverClipId) {
                        CallerClipsDBManager.runInTx(SharedClipReplaceTask(dcClip)).blockingGet()
                    } else {
                        existingClip?.let {
                            it.videoUrl = dcClip.videoUrl
                            it.keyFrameUrl = dcClip.photoUrl
                            // Clearing both local paths means the row no longer points at files
                            // made from the old URLs, which may just have changed.
                            it.keyFrameFilePath = null
                            it.videoFilePath = null
                        }
                        CallerClipsDBManager.friendClipDao.saveClip(existingClip!!).blockingGet()
                    }
                }

                return Result.success()
            }

        } catch (e: Exception) {
            Logger.log(e)
        }

        return Result.retry()
    }
}
