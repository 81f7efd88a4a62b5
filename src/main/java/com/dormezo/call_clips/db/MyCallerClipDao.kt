/*
 * Stores the user's own clips in the shared store, with a deleted flag on each row. Read queries
 * filter out flagged rows. Updates and hard deletes act on any row by local id and emit the number
 * of rows affected, so zero means the id was not found.
 */
package com.dormezo.call_clips.db

import io.reactivex.Observable
import io.reactivex.Single
import io.requery.Persistable
import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.reactivex.ReactiveResult

class MyCallerClipDao(private val dataStore: KotlinReactiveEntityStore<Persistable>) {

    /**
     * The result set is emitted again when the table changes, and rows marked deleted never appear
     * in it.
     */
    fun getClips(): Observable<ReactiveResult<TLMyClip>> {
        return dataStore.select(TLMyClip::class).where(TLMyClipEntity.DELETED.eq(false)).get().observableResult()
    }

    /**
     * Emits the matching entity, or completes without emitting when the id is missing or the row
     * is marked deleted.
     */
    fun getClip(id: Long): Observable<TLMyClipEntity> {
        return dataStore.select(TLMyClipEntity::class)
                .where(TLMyClipEntity.ID.eq(id).and(TLMyClipEntity.DELETED.eq(false)))
                .get()
                .observable()
    }

    fun saveClip(clip: TLMyClip): Single<TLMyClip> = dataStore.upsert(clip)
    fun saveClips(clips: Collection<TLMyClip>): Single<Iterable<TLMyClip>> = dataStore.upsert(clips)

    // Soft delete: the row stays but is hidden from getClips/getClip
    fun markClipAsDeleted(clipId: Long): Single<Int> = dataStore.update(TLMyClip::class)
            .set(TLMyClipEntity.DELETED, true)
            .where(TLMyClipEntity.ID.eq(clipId))
            .get().single()

    /**
     * Removes the row for good, unlike markClipAsDeleted.
     */
    fun deleteClip(clipId: Long): Single<Int> = dataStore.delete(TLMyClip::class)
            .where(TLMyClipEntity.ID.eq(clipId))
            .get().single()

    /**
     * Wipes every row, including rows only marked as deleted.
     */
    fun deleteAll(): Single<Int> = dataStore.delete(TLMyClip::class)
            .get().single()

    /**
     * Stores the server id on a locally saved clip.
     */
    fun updateClip(clipId: Long, clipServerId: String): Single<Int> = dataStore.update(TLMyClipEntity::class)
            .set(TLMyClipEntity.SERVER_ID, clipServerId)
            .where(TLMyClipEntity.ID.eq(clipId))
            .get().single()

    /**
     * Sets only the EVERYONE column and leaves the FRIENDS list as it was. The list overload below
     * likewise leaves this flag untouched.
     */
    fun updateClipFriends(clipId: Long, isEveryone: Boolean): Single<Int> = dataStore.update(TLMyClipEntity::class)
            .set(TLMyClipEntity.EVERYONE, isEveryone)
            .where(TLMyClipEntity.ID.eq(clipId))
            .get().single()

    fun updateClipFriends(clipId: Long, friends: ArrayList<String>): Single<Int> = dataStore.update(TLMyClipEntity::class)
            .set(TLMyClipEntity.FRIENDS, friends)
            .where(TLMyClipEntity.ID.eq(clipId))
            .get().single()

    /**
     * These follow the same pattern as the friend DAO: they set a file path by local id and emit
     * the number of rows changed.
     */
    fun updatePhotoFilePath(id: Long, filePath: String) = dataStore.update(TLMyClipEntity::class).set(TLMyClipEntity.KEY_FRAME_FILE_PATH, filePath).where(TLMyClipEntity.ID.eq(id)).get().single()
    fun updateVideoFilePath(id: Long, filePath: String) = dataStore.update(TLMyClipEntity::class).set(TLMyClipEntity.VIDEO_FILE_PATH, filePath).where(TLMyClipEntity.ID.eq(id)).get().single()
}
