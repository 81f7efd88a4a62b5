/*
 * Applies a friend-sharing change to a stored clip: it replaces the clip's friend list when phones
 * are given, sets its everyone flag, saves it, then blocks until updateFriendsForAllClips emits.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLMyClipEntity

internal class ClipFriendsUpdateTask(
    private val list: ArrayList<String>,
    private val clip: TLMyClipEntity,
    private val friendsArray: Array<String>?,
    private val isEveryone: Boolean
) : Runnable {
    override fun run() {
        val approvedUsers: MutableList<String> = list.toMutableList()
        approvedUsers.removeAll { clip.friends.contains(it) }

        if (friendsArray != null) {
            // A null array leaves the clip's existing friend list unchanged.
            clip.friends = ArrayList(friendsArray.toList())
        }
        clip.isEveryone = isEveryone
        CallerClipsDBManager.myCallerClipDao.saveClip(clip).blockingGet()

        ClipSharingHelper.updateFriendsForAllClips(clip).blockingFirst()
    }
}
