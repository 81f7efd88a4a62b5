/*
 * Streams each stored clip through ClipSharingFriendsUpdater, so the given clip's sharing takes
 * priority over the others.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.CallerClipsDBManager
import com.dormezo.call_clips.db.TLMyClipEntity

import io.reactivex.Observable

class ClipSharingHelper {

    companion object {
        /**
         * Nothing is read or updated until the returned Observable is subscribed.
         */
        fun updateFriendsForAllClips(clipEntity: TLMyClipEntity): Observable<Any> = CallerClipsDBManager.myCallerClipDao
                .getClips()
                .flatMapIterable { items -> items }
                .map(ClipSharingFriendsUpdater(clipEntity))
    }
}
