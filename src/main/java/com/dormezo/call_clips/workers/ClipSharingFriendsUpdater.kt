/*
 * Removes sharing overlap between one reference clip and another stored clip, writing each change
 * through the clip DAO and blocking until it completes. If the reference clip is shared with
 * everyone, the other clip loses its everyone flag. Otherwise any friend found in both lists is
 * removed from the other clip.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLMyClip
import com.dormezo.call_clips.db.TLMyClipEntity

import io.reactivex.functions.Function

internal class ClipSharingFriendsUpdater(private val clipEntity: TLMyClipEntity) : Function<TLMyClip, Any> {
    /**
     * Returns Unit, which serves as the Any result the RxJava map expects.
     */
    override fun apply(t: TLMyClip) {
        resolveSharingConflict(t)
    }

    private fun resolveSharingConflict(otherClip: TLMyClip) {
        // Skips the reference clip itself so it never strips its own sharing.
        if (otherClip.id == clipEntity.id) return

        if (clipEntity.isEveryone) {
            otherClip.isEveryone = false
            CallerClipsDBManager.myCallerClipDao
                    .updateClipFriends(otherClip.id, otherClip.isEveryone)
                    .blockingGet()
        } else {
            // iterate over a copy, since matching friends are removed from the list
            for (friendPhone in ArrayList(otherClip.friends)){
                if (clipEntity.friends.contains(friendPhone)){
                    otherClip.friends.remove(friendPhone)
                    // Writes the whole shortened list after each single removal, so three shared
                    // friends cause three updates.
                    CallerClipsDBManager.myCallerClipDao
                            .updateClipFriends(otherClip.id, otherClip.friends)
                            .blockingGet()
                }
            }
        }

    }

}
