/*
 * Replaces every stored own clip with the clips in a server response. It runs as the Runnable
 * passed to CallerClipsDBManager.runInTx, so the delete and the re-insert happen inside that
 * transaction call.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLMyClip
import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.web_services.smartcloud.caller_clips.response.GetClipsResponse

internal class SaveMyClipsRunnable(private val response: GetClipsResponse) : Runnable {
    override fun run() { //delete all my clips and add them again from the server response
        // Everything is deleted before inserting, so when myClips is null the table is left empty.
        CallerClipsDBManager.myCallerClipDao.deleteAll().blockingGet()

        val myCallerClipEntities: MutableList<TLMyClipEntity> = ArrayList()
        response.myClips?.apply {
            for (myClip in this) {
                // The local id and both file paths are null, so rebuilt rows have no downloaded
                // files attached. The phones are copied into a new ArrayList.
                val entity = TLMyClip.EntityCreator().create(
                    null,
                    myClip.serverClipId,
                    myClip.createdOn,
                    myClip.videoUrl,
                    null,
                    myClip.photoUrl,
                    null,
                    myClip.isEveryone,
                    ArrayList(myClip.phones),
                    null,
                    myClip.hasSound,
                    true,
                    myClip.updatedOn,
                )

                myCallerClipEntities.add(entity)
            }
        }

        // Saves all rebuilt rows in one call, after the delete above has finished.
        CallerClipsDBManager.myCallerClipDao.saveClips(myCallerClipEntities).blockingGet()
    }
}
