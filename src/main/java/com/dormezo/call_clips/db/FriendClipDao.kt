/*
 * Reads and writes friends' clips in the shared store, looking rows up by local id, server id or
 * phone. Queries return observable results that requery emits again when the table changes. Writes
 * return either the saved entities or the count of rows affected.
 */
package com.dormezo.call_clips.db

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.requery.Persistable
import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.reactivex.ReactiveResult

class FriendClipDao(private val dataStore: KotlinReactiveEntityStore<Persistable>) {

    fun getClips(): Observable<ReactiveResult<TLFriendClip>> {
        return dataStore.select(TLFriendClip::class).get().observableResult()
    }

    /**
     * This matches any of the given numbers but keeps at most one row. No order is set, so when
     * several rows match, which one comes back is not fixed.
     */
    fun getClipByPhone(phoneNumber: Collection<String>): Observable<ReactiveResult<TLFriendClip>> {
        return dataStore.select(TLFriendClip::class).where(TLFriendClipEntity.PHONE.`in`(phoneNumber))
                .limit(1).get()
                .observableResult()
    }

    /**
     * Unlike the collection overload, this returns every row with exactly this number.
     */
    fun getClipByPhone(phoneNumber: String): Observable<ReactiveResult<TLFriendClip>> {
        return dataStore.select(TLFriendClip::class).where(TLFriendClipEntity.PHONE.eq(phoneNumber))
                .get()
                .observableResult()
    }

    fun getClipByServerId(serverId: String): Observable<ReactiveResult<TLFriendClip>> {
        return dataStore.select(TLFriendClip::class).where(TLFriendClipEntity.SERVER_ID.eq(serverId))
                .get()
                .observableResult()
    }

    /**
     * Upsert inserts new clips and updates ones already stored, then emits them once they are
     * saved.
     */
    fun saveClips(clips: Collection<TLFriendClip>): Single<Iterable<TLFriendClip>> = dataStore.upsert(clips)

    fun saveClip(clip: TLFriendClip): Single<TLFriendClip> = dataStore.upsert(clip)

    fun deleteClips(clips: Iterable<TLFriendClip>): Completable {
        return dataStore.delete(clips)
    }

    /**
     * Both deletes emit the number of rows removed, which is zero when nothing matched.
     */
    fun deleteClipForPhone(phone: String): Single<Int> = dataStore.delete(TLFriendClip::class).where(TLFriendClipEntity.PHONE.eq(phone)).get().single()
    fun deleteClipForServerId(serverClipId: String): Single<Int> = dataStore.delete(TLFriendClip::class).where(TLFriendClipEntity.SERVER_ID.eq(serverClipId)).get().single()

    /**
     * Sets the key frame path on the row with this local id. It emits the number of rows changed,
     * which is zero if the id is unknown.
     */
    fun updatePhotoFilePath(id: Long, filePath: String) = dataStore.update(TLFriendClip::class).set(TLFriendClipEntity.KEY_FRAME_FILE_PATH, filePath).where(TLFriendClipEntity.ID.eq(id)).get().single()
    fun updateVideoFilePath(id: Long, filePath: String) = dataStore.update(TLFriendClip::class).set(TLFriendClipEntity.VIDEO_FILE_PATH, filePath).where(TLFriendClipEntity.ID.eq(id)).get().single()
}
