/*
 * Schedules and runs background work that sends a clip's friend phones or its everyone setting to
 * the server. reschedule packs the clip id, the phones (only when not everyone) and the flag into
 * input data, then enqueues a one-time request tagged with the worker tag. execute reads these
 * back, loads the clip and calls the web service. On success it saves the change in a transaction
 * through ClipFriendsUpdateTask, then publishes the returned phones, the invite URL and the flag
 * as output. Every failure path ends in Result.failure.
 */
package com.dormezo.call_clips.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.web_services.smartcloud.SMServicesFacade
import java.util.UUID

class UpdateClipFriendsWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {
    companion object {
        private val TAG: String = WorkerType.UPDATE_CALLER_CLIP_FRIENDS.tag
        /**
         * Keys shared by reschedule and execute; renaming one makes requests already enqueued read
         * defaults instead.
         */
        private const val CLIP_ID_DATA_KEY: String = "clip_id_data_key"
        private const val CLIP_FRIENDS_PHONES_DATA_KEY: String = "clip_friends_phones_data_key"
        private const val CLIP_IS_EVERYONE_DATA_KEY: String = "clip_is_everyone_data_key"

        @JvmStatic
        fun reschedule(clipId: Long, friendsPhone: Collection<String>, isEveryone: Boolean): UUID {
            val workManager = WorkManager.getInstance()

            val inputData = Data.Builder()
                .putLong(CLIP_ID_DATA_KEY, clipId)

            // With everyone selected no array is stored, so execute passes null phones and
            // ClipFriendsUpdateTask keeps the clip's stored friends.
            if (!isEveryone) {
                inputData.putStringArray(CLIP_FRIENDS_PHONES_DATA_KEY, friendsPhone.toTypedArray())
            }
            inputData.putBoolean(CLIP_IS_EVERYONE_DATA_KEY, isEveryone)

            // The work waits until a network connection is available, since execute calls the
            // server.
            val workRequest = OneTimeWorkRequest.Builder(UpdateClipFriendsWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(inputData.build())
                .build()

            workManager.enqueue(workRequest)
            // The returned id lets callers observe this request's state and output.
            return workRequest.id
        }
    }

    /** What the work's result carries back to whoever observes it. */
    private var outputData: Data = Data.EMPTY

    private fun setOutputData(data: Data) {
        outputData = data
    }

    @SuppressLint("MissingPermission")
    override fun execute(): Result {
        return try {
            // -1 is the fallback for a missing id; such work fails at once with empty output.
            val clipId = inputData.getLong(CLIP_ID_DATA_KEY, -1L)
            if (clipId == -1L) {
                return Result.failure(outputData)
            } else {

                val clipApprovedFriendsPhone = inputData.getStringArray(CLIP_FRIENDS_PHONES_DATA_KEY)
                val friendsPhone = clipApprovedFriendsPhone?.toList()
                val isEveryone = inputData.getBoolean(CLIP_IS_EVERYONE_DATA_KEY, false)
                // blockingFirst on an empty stream, a failed cast or a null serverId throws, and
                // the catch below turns that into a tracked failure.
                val clipEntity = CallerClipsDBManager.myCallerClipDao.getClip(clipId).blockingFirst() as TLMyClipEntity
                val response = SMServicesFacade.INSTANCE.callerClipsWebService.updateFriends(
                    clipEntity.serverId!!,
                    friendsPhone,
                    isEveryone
                )

                // An unsuccessful response fails with empty output, since nothing has been set
                // yet.
                return if (response.isSuccess) {

                    // The server returns the phones not on DormeZo. They are saved to the database
                    // before being published as output.
                    ArrayList(response.phonesWithoutDormeZo).also { friendsNotOnDormezo ->
                        CallerClipsDBManager.runInTx(
                            ClipFriendsUpdateTask(
                                friendsNotOnDormezo,
                                clipEntity,
                                clipApprovedFriendsPhone,
                                isEveryone
                            )
                        ).blockingGet()
                        // Output is built only after the transaction finishes; if the save throws,
                        // blockingGet rethrows and the catch returns failure with empty output.
                        setOutputData(Data.Builder().apply {
                            putStringArray(
                                "clip_send_sms_friends_data_key",
                                friendsNotOnDormezo.toTypedArray()
                            )
                            putString(
                                "clip_share_url_data_key",
                                response.inviteUrl
                            )
                            putBoolean("is_everyone_selected_key", isEveryone)
                        }.build())
                    }
                    Result.success(outputData)
                } else {
                    Result.failure(outputData)
                }
            }
        } catch (e: Exception) {
            // Only the exception class name is reported to analytics.
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_FRIENDS_FAILED_TO_BE_UPDATED,
                e.javaClass.simpleName
            )
            Result.failure(outputData)
        }
    }
}
