/*
 * Runnable that deletes the stored friend clip for a phone and then saves one built from the
 * server's clip, with each step blocking until done. GetSharedClipFromFriendWorker runs it through
 * CallerClipsDBManager.runInTx.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLFriendClip
import com.dormezo.web_services.smartcloud.caller_clips.response.GetClipsResponse

/**
 * Replaces the stored friend clip of the clip's phone with the clip received from the server.
 */
class SharedClipReplaceTask(private val clip: GetClipsResponse.DCFriendClip) : Runnable {

    override fun run() {
        // Deleting first ensures the save leaves only the new clip stored for this phone.
        CallerClipsDBManager.friendClipDao.deleteClipForPhone(clip.phone).blockingGet()
        CallerClipsDBManager.friendClipDao.saveClip(
                TLFriendClip.EntityCreator().create(
                        null,
                        clip.serverClipId,
                        clip.createdOn,
                        clip.videoUrl,
                        null,
                        clip.photoUrl,
                        null,
                        clip.phone,
                        clip.hasSound,
                        clip.updatedOn)
        ).blockingGet()
    }

}
