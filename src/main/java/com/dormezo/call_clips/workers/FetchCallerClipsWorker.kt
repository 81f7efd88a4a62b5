/*
 * Asks the server for caller clips and writes the result to the database. Two input flags choose
 * whether to fetch the user's own clips, friends' clips, or both. For own clips, a restore state
 * in PrefsStore moves from NEED_TO_RESTORE to RESTORED or RESTORED_FAILED, and the own-clip table
 * is rebuilt inside a transaction by SaveMyClipsRunnable. For friends, phone numbers from the
 * device contacts go with the request. The clips shared back are matched to existing rows by
 * server id, saved, and rows the server no longer returns are deleted. A failed response or any
 * exception returns retry.
 */
package com.dormezo.call_clips.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.db.TLFriendClip
import com.dormezo.call_clips.db.TLFriendClipEntity
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.BaseWorker
import com.dormezo.syncmecore.collections.CollectionUtils
import unnamed.ContactCache
import unnamed.Logger
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PrefsStore
import com.dormezo.web_services.smartcloud.SMServicesFacade
import java.util.ArrayList

class FetchCallerClipsWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {

        val TAG = WorkerType.FETCH_CALLER_CLIPS.tag

        /**
         * Keys under which buildRequest stores the two flags that execute reads back from
         * inputData.
         */
        private const val IS_FETCH_MY_CLIPS_DATA_KEY = "is_fetch_my_clips_data_key"
        private const val IS_FETCH_FRIENDS_DATA_KEY = "is_fetch_friends_data_key"

        @JvmStatic
        fun buildRequest(isFetchMyClips: Boolean, isFetchFriendsClips: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(FetchCallerClipsWorker::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .setInputData(Data.Builder()
                    .putBoolean(IS_FETCH_MY_CLIPS_DATA_KEY, isFetchMyClips)
                    .putBoolean(IS_FETCH_FRIENDS_DATA_KEY, isFetchFriendsClips)
                    .build())
                .build()
        }
    }


    /**
     * The contacts read below happens only after hasPermissionGroup returns true for CONTACTS.
     */
    @SuppressLint("MissingPermission")
    override fun execute(): Result {
        Logger.log("FetchCallerClipsWorker executed")
        val isFetchMyClips = inputData.getBoolean(IS_FETCH_MY_CLIPS_DATA_KEY, true)
        if (isFetchMyClips) {
            PrefsStore.clipsRestoreState = CallerClipsManager.ClipsRestoreState.NEED_TO_RESTORE.prefState
        }

        val isFetchFriends = inputData.getBoolean(IS_FETCH_FRIENDS_DATA_KEY, false)
        try {
            val deviceFriendsPhones: MutableList<String> = ArrayList()
            // Without contacts permission the phone list stays empty, but friends' clips are still
            // requested because isFetchFriends is unchanged.
            if (isFetchFriends && PermissionManager.hasPermissionGroup(applicationContext, PermissionGroup.CONTACTS)) {
                val deviceContacts = ContactCache.getContacts().orEmpty()
                for (contact in deviceContacts) {
                    if (!CollectionUtils.isEmpty(contact.allPhones))
                        deviceFriendsPhones.addAll(contact.allPhones)
                }
            }

            // One call covers both kinds of clips. The flags tell the server which ones to return.
            val response = SMServicesFacade.INSTANCE.callerClipsWebService.getClips(deviceFriendsPhones, isFetchMyClips, isFetchFriends)
            if (response.isSuccess) {
                if (isFetchMyClips) {
                    // This is set before the transaction runs. If saving throws, the catch block
                    // overwrites it with RESTORED_FAILED.
                    PrefsStore.clipsRestoreState = CallerClipsManager.ClipsRestoreState.RESTORED.prefState

                    CallerClipsDBManager.runInTx(SaveMyClipsRunnable(response))
                        .blockingGet()
                }

                if (isFetchFriends) {
                    val receivedFriendClipsEntity = ArrayList<TLFriendClipEntity>()
                    response.sharedWithMe?.apply {
                        for (sharedClip in this) {
                            // The local id and both file paths are passed as null here and filled
                            // in from the existing row in the loop below.
                            val entity = TLFriendClip.EntityCreator().create(
                                null,
                                sharedClip.serverClipId,
                                sharedClip.createdOn,
                                sharedClip.videoUrl,
                                null,
                                sharedClip.photoUrl,
                                null,
                                sharedClip.phone,
                                sharedClip.hasSound,
                                sharedClip.updatedOn,
                            )
                            receivedFriendClipsEntity.add(entity)
                        }
                    }

                    //if the urls are the same as the existing clip's, then don't list it as an update pending
                    val existingFriendClips = CallerClipsDBManager.friendClipDao.getClips().blockingFirst()

                    for (receivedClipEntity in receivedFriendClipsEntity) {
                        // Matching uses serverId with a linear search over the existing rows for
                        // each received clip.
                        val existingClip = existingFriendClips.firstOrNull { it.serverId == receivedClipEntity.serverId }
                        // The existing local id and file paths are carried over, so the stored row
                        // keeps pointing at files already downloaded.
                        if (existingClip != null) receivedClipEntity.id = existingClip.id
                        receivedClipEntity.keyFrameFilePath = existingClip?.keyFrameFilePath
                        receivedClipEntity.videoFilePath = existingClip?.videoFilePath

                        // For a new clip existingClip is null, so a non-null URL compares unequal
                        // and the clip becomes pending. Example: videoUrl "v1" against an existing
                        // "v1" with the same key frame URL gives false, so it is not pending.
                        val clipExistsInDB = receivedClipEntity.keyFrameUrl == existingClip?.keyFrameUrl &&
                                receivedClipEntity.videoUrl == existingClip?.videoUrl

                        // The media files worker reads this flag to decide whether to download
                        // again even though local files exist.
                        receivedClipEntity.isUpdatePending = !clipExistsInDB
                    }

                    CallerClipsDBManager.friendClipDao.saveClips(receivedFriendClipsEntity).blockingGet()

                    //delete deleted clips from db
                    if (existingFriendClips != null) {
                        // If sharedWithMe was null, this list is empty, so every existing friend
                        // clip is deleted.
                        val receivedServerClipIds = receivedFriendClipsEntity.map { it.serverId }
                        val clipsToDelete = existingFriendClips.filter { !receivedServerClipIds.contains(it.serverId) }

                        CallerClipsDBManager.friendClipDao.deleteClips(clipsToDelete).blockingGet()
                    }
                }

                return Result.success()
            } else {
                // Only the own-clip restore state is marked failed. Friend data is left as it was.
                if (isFetchMyClips) PrefsStore.clipsRestoreState = CallerClipsManager.ClipsRestoreState.RESTORED_FAILED.prefState
                return Result.retry()
            }
        } catch (ex: Exception) {
            // Any exception from the contacts, the web call or the database calls ends up here and
            // is retried.
            Logger.log(ex)
            if (isFetchMyClips) PrefsStore.clipsRestoreState = CallerClipsManager.ClipsRestoreState.RESTORED_FAILED.prefState
            return Result.retry()
        }
    }
}
