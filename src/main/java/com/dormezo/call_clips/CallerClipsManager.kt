/*
 * Connects the caller-clip database, the device contacts and WorkManager for the app's own clips
 * and the clips friends share with it. Write operations build worker requests and enqueue them,
 * sometimes as chains, and return LiveData that tracks the first request. Read operations merge
 * DAO streams with a contacts snapshot and the restore-state preference through combineLatest,
 * then map phone numbers to contact names and keys. The restore state chooses which sealed state
 * reaches the UI: a list of clips, a prompt to restore, or a failure. The object has no fields of
 * its own; the state it shares lives in CallerClipsDBManager, ContactCache, PrefsStore and the
 * WorkManager singleton.
 */
package com.dormezo.call_clips

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkInfo

import com.dormezo.activities.share_clip_with_friends.ShareClipWithFriendsModel
import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.call_clips.workers.DeleteMyCallerClipWorker
import com.dormezo.call_clips.workers.FetchCallerClipMediaFilesWorker
import com.dormezo.call_clips.workers.FetchCallerClipsWorker
import com.dormezo.call_clips.workers.GetSharedClipFromFriendWorker
import com.dormezo.call_clips.workers.ShareCallerClipWorker
import com.dormezo.call_clips.workers.UpdateClipFriendsWorker
import com.dormezo.call_clips.workers.UpdateClipMediaWorker
import com.dormezo.call_clips.workers.UploadClipVideoWorker
import com.dormezo.caller_id.CallsData
import com.dormezo.general.enums.WorkerType
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import unnamed.Logger
import unnamed.ContactCache
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.ServerClock

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

object CallerClipsManager {
    /**
     * One of the user's own clips, built from a database row; friends holds the recipients with
     * contact details filled in where a device contact matched the phone.
     */
    data class MyCallerClip(
        val id: Long?,
        val serverId: String?,
        val isEveryone: Boolean,
        val friends: Collection<Friend>?,
        val videoUrl: String?,
        val videoFilePath: String?,
        val keyFrameUrl: String?,
        val keyFrameFilePath: String?,
        val createdTime: Long?,
        val hasSound: Boolean,
        val isVideoUploadFinished: Boolean
    ) : Serializable

    /**
     * A clip received from another user and keyed by the sender's phone; name comes from the
     * contacts cache and stays null without the contacts permission or when no contact matches.
     */
    data class FriendCallerClip(
        val id: Long?,
        val serverId: String?,
        val name: String?,
        val phone: String,
        val videoUrl: String?,
        val videoFilePath: String?,
        val keyFrameUrl: String?,
        val keyFrameFilePath: String?,
        val timeCreated: Long?,
        val hasSound: Boolean
    ) : Serializable

    /**
     * One recipient; contactKey and contactName are null when no contact matched the phone, and
     * clipId is the own clip already shared with that phone, if any. Equality covers all four
     * fields, so the HashSets in getFriendsForSharing merge only exact duplicates.
     */
    data class Friend(var contactKey: String?, var contactName: String?, var phone: String, var clipId: Long?) : Serializable

    /**
     * Uses the clip's own isEveryone flag and friends, with the default addPrefix of true.
     */
    @JvmStatic
    fun getClipFriendsTitle(context: Context, clip: MyCallerClip): String
    {
        return getClipFriendsTitle(context,clip.isEveryone,clip.friends)
    }
    /**
     * The everyone flag wins over any friends list, and a null or empty list gives the not-shared
     * text. Names are listed only for the first two friends, and the rest become a count. With
     * Ann, Bob, Cy and Dan, the builder gets "Ann", then the divider and "Bob", then at index 2
     * the last-divider string formatted with 4-2=2, and the loop stops.
     */
    @JvmStatic
    fun getClipFriendsTitle(context: Context, isEveryone: Boolean, friends: Collection<Friend>?, addPrefix: Boolean=true): String {
        if(isEveryone)
            return context.getString(R.string.fragment_main_activity_caller_clip__my_clips__list_item__everyone)

        if(friends != null && !friends.isEmpty())
        {
            var builder = StringBuilder()
            for ((index, friend) in friends.withIndex()) {
                // This check runs before the divider check, so index 2 never gets a plain divider
                // and the loop ends there; with exactly three friends the count passed is 1.
                if(index>=2) {
                    builder.append(context.getString(R.string.fragment_main_activity_caller_clip__my_clips__list_item__friends_last_divider,friends.size-2))
                    break
                }

                if(index>=1) {
                    builder.append(context.getString(R.string.fragment_main_activity_caller_clip__my_clips__list_item__friends_divider))
                }

                //add the name
                val name = friend.contactName?.trim()
                // A name that is null or blank after trimming falls back to the formatted phone,
                // so each shown friend adds some text.
                if(!name.isNullOrBlank())
                    builder.append(name)
                else
                    builder.append(PhoneHelper.formatNumber(friend.phone))
            }

            // With addPrefix false the caller gets only the joined names, without the surrounding
            // sentence.
            return if(addPrefix) context.getString(R.string.fragment_main_activity_caller_clip__my_clips__list_item__friends_beginning,builder.toString())
            else builder.toString()
        }
        else
            return context.getString(R.string.fragment_main_activity_caller_clip__my_clips__list_item__not_shared)
    }

    /**
     * Enqueues the share request, and also the video upload when a video file exists. The returned
     * LiveData tracks only the share request, so an upload that fails later does not show up in
     * it.
     */
    @AnyThread
    fun saveClip(clip: MyCallerClip, photoMimeType: String = "image/jpeg"): LiveData<WorkInfo?> {
        // Local milliseconds become whole seconds before the server-clock adjustment; 5_500 ms
        // truncates to 5 s.
        val timestampSeconds =
            ServerClock.toServerTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

        // isVideoShot is true exactly when videoFilePath is null.
        val isVideoShot = (clip.videoFilePath == null)
        val shareClipWorkRequest = ShareCallerClipWorker.buildRequest(clip, timestampSeconds, photoMimeType)

        // the video upload is chained only when the clip has a video file
        if (isVideoShot) {
            WorkManager.getInstance().enqueue(shareClipWorkRequest)
        } else {
            val uploadClipVideoWorkRequest = UploadClipVideoWorker.buildRequest()
            // The upload is a dependent of the share request, so WorkManager runs it only after
            // that request succeeds and fails it along with its prerequisite.
            WorkManager.getInstance()
                .beginWith(shareClipWorkRequest)
                .then(uploadClipVideoWorkRequest)
                .enqueue()
        }

        return WorkManager.getInstance().getWorkInfoByIdLiveData(shareClipWorkRequest.id)
    }

    @AnyThread
    fun updateClipMedia(clipId: Long, keyFrameFilePath: String, videoFilePath: String?, hasSound: Boolean, photoMimeType: String = "image/jpeg"): LiveData<WorkInfo?> {
        // The request returned by reschedule supplies the id that the returned LiveData observes.
        val updateClipWorkRequest = UpdateClipMediaWorker.reschedule(clipId, keyFrameFilePath, videoFilePath, hasSound, photoMimeType)
        return WorkManager.getInstance().getWorkInfoByIdLiveData(updateClipWorkRequest.id)
    }

    @AnyThread
    fun updateClipFriends(clipId: Long, friends: Collection<String>, isEveryone: Boolean): LiveData<WorkInfo?> {
        // Here reschedule returns the work id directly; friends are plain phone strings, not
        // Friend objects.
        val id = UpdateClipFriendsWorker.reschedule(clipId, friends, isEveryone)
        return WorkManager.getInstance().getWorkInfoByIdLiveData(id)
    }

    @SuppressLint("MissingPermission")
    @UiThread
    fun getMyClipById(clipId: Long): Observable<MyCallerClip> {
        // The permission check and the cache read happen on each subscription; without the
        // contacts permission, or with a null cache, the list is empty, and then every friend
        // keeps a null key and name.
        val contactsSingle = Single.create<List<SyncDeviceContact>> { if (!PermissionManager.hasPermissionGroup(App.INSTANCE, PermissionGroup.CONTACTS)) it.onSuccess(ArrayList<SyncDeviceContact>()) else it.onSuccess(ContactCache.getContacts().orEmpty()) }

        // The contacts Single emits once, so each later emission of the clip row is combined with
        // that same contacts snapshot.
        return Observables.combineLatest<TLMyClipEntity, List<SyncDeviceContact>, MyCallerClip>(
            CallerClipsDBManager.myCallerClipDao.getClip(clipId),
            contactsSingle.toObservable()
        ) { tlMyLogClip, syncDeviceContacts ->
            val phone2ContactMap = HashMap<String, SyncDeviceContact>()
            // Phones are matched by exact string, and when two contacts list the same phone, the
            // contact that comes later in the list wins.
            syncDeviceContacts.forEach { contact ->
                contact.allPhones.forEach { phone2ContactMap[it] = contact }
            }

            val friends = ArrayList<Friend>()
            // Friends keep the row's phone order, and phones with no matching contact are still
            // kept, with null contact fields.
            tlMyLogClip.friends.forEach {
                val contact = phone2ContactMap[it]
                friends.add(Friend(contact?.contactKey, contact?.displayName, it, clipId))
            }

            MyCallerClip(
                clipId,
                tlMyLogClip.serverId,
                tlMyLogClip.isEveryone,
                friends,
                tlMyLogClip.videoUrl,
                tlMyLogClip.videoFilePath,
                tlMyLogClip.keyFrameUrl,
                tlMyLogClip.keyFrameFilePath,
                tlMyLogClip.createdTime,
                tlMyLogClip.hasSound,
                tlMyLogClip.isVideoUploadFinished)
        }
    }

    /**
     * Marked for worker threads because Observable.just reads the popular numbers and loads the
     * contacts at call time, on the calling thread. Top friends are the contacts behind the
     * popular numbers; the other friends are the remaining contacts, with one entry for each valid
     * number.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun getFriendsForSharing(): Observable<ShareClipWithFriendsModel.FriendsForSharing> {
        val top5Numbers = Observable.just(CallsData.getMostPopularNumbers())
        val contactsObservable = Observable.just(ContactCache.loadContacts(false) ?: CopyOnWriteArrayList())
        val myClipsObservable = getMyClips()

        // The first two sources emit one value each, so the result is rebuilt whenever getMyClips
        // emits.
        return Observables.combineLatest(top5Numbers, contactsObservable, myClipsObservable) { numbers, syncContacts: CopyOnWriteArrayList<SyncDeviceContact>, clips ->
            val clipsFriends = (clips as? MyClipsState.Restored)?.clips
            val phone2ClipsIdMap = HashMap<String, Long>()
            clipsFriends?.forEach { myCallerClip ->
                myCallerClip.friends?.forEach {
                    // A phone found in several clips maps to the clip iterated last; this expects
                    // every clip from the database to have an id.
                    phone2ClipsIdMap[it.phone] = myCallerClip.id!!
                }
            }

            val topFriends = HashSet<Friend>()
            val keysFromTopFriends = HashSet<String>()

            if (numbers != null) {
                for (na in numbers) {
                    // The Friend uses the contact's contactPhoneNumber, normalized, and not the
                    // popular number itself; a contact whose phone does not normalize is left out
                    // of both sets.
                    val contact: SyncDeviceContact? = ContactCache.findContactByPhone(na.phoneNumber, true)

                    contact?.apply {
                        val notNormalizedPhone = this.contactPhoneNumber
                        val normalizedPhone = PhoneHelper.normalizePhone(notNormalizedPhone)
                        if (normalizedPhone != null) {
                            topFriends.add(Friend(this.contactKey, this.displayName, normalizedPhone, phone2ClipsIdMap[normalizedPhone]))
                            // Recording the key keeps every number of this contact out of
                            // otherFriends, not just the popular one.
                            keysFromTopFriends.add(this.contactKey)
                        }
                    }
                }
            }

            val otherFriends = HashSet<Friend>()

            for (contact in syncContacts) {
                if (!keysFromTopFriends.contains(contact.contactKey)) {
                    val allPhones = contact.allPhonesNotNormalized
                    for (phone in allPhones) {
                        // Validity is checked on the raw number, and invalid or non-normalizable
                        // numbers are skipped, so a contact with two valid numbers yields two
                        // entries.
                        if (PhoneHelper.isValidNumber(phone, null)) {
                            val normalizedPhone = PhoneHelper.normalizePhone(phone)
                            normalizedPhone?.apply {
                                otherFriends.add(Friend(contact.contactKey, contact.displayName, this, phone2ClipsIdMap[this]))
                            }
                        }
                    }
                }
            }

            ShareClipWithFriendsModel.FriendsForSharing(topFriends, otherFriends)
        }
    }

    @SuppressLint("MissingPermission")
    @AnyThread
    fun getMyClips(): Observable<MyClipsState> {
        // Same permission-gated contacts snapshot as in getMyClipById, taken once per
        // subscription.
        val contactsSingle = Single.create<List<SyncDeviceContact>> { if (!PermissionManager.hasPermissionGroup(App.INSTANCE, PermissionGroup.CONTACTS)) it.onSuccess(ArrayList()) else it.onSuccess(ContactCache.getContacts().orEmpty()) }

        // Emits again on each change to the clip rows or to the restore-state preference, reusing
        // the single contacts snapshot.
        return Observables.combineLatest(
            CallerClipsDBManager.myCallerClipDao.getClips(), contactsSingle.toObservable(),
            PrefsStore.clipsRestoreStateObservable()) { resultData, syncDeviceContacts, clipsRestoreState ->
            when (ClipsRestoreState.getState(clipsRestoreState)) {
                CallerClipsManager.ClipsRestoreState.RESTORED_FAILED -> MyClipsState.RestoreFailed
                CallerClipsManager.ClipsRestoreState.NEED_TO_RESTORE -> MyClipsState.NeedToRestore
                else -> {
                    val phone2ContactMap = HashMap<String, SyncDeviceContact>()
                    syncDeviceContacts.forEach { contact ->
                        contact.allPhones.forEach { phone2ContactMap[it] = contact }
                    }

                    // The capacity is set to the row count because there is exactly one
                    // MyCallerClip per row.
                    val clipsArrayList = ArrayList<MyCallerClip>(resultData.count())

                    for (tlClip in resultData) {
                        val friends = ArrayList<Friend>()
                        tlClip.friends.forEach {
                            val contact = phone2ContactMap[it]
                            friends.add(Friend(contact?.contactKey, contact?.displayName, it, tlClip.id))
                        }

                        clipsArrayList.add(
                            MyCallerClip(tlClip.id, tlClip.serverId, tlClip.isEveryone, friends, tlClip.videoUrl, tlClip.videoFilePath, tlClip.keyFrameUrl,
                                tlClip.keyFrameFilePath, tlClip.createdTime, tlClip.hasSound, tlClip.isVideoUploadFinished))
                    }

                    MyClipsState.Restored(clipsArrayList)
                }
            }
        }
    }

    @UiThread
    fun deleteClip(clip: MyCallerClip): Single<Int> =
        CallerClipsDBManager
            .myCallerClipDao
            .markClipAsDeleted(clip.id!!)
            .observeOn(Schedulers.io())
            .doOnSuccess {
                DeleteMyCallerClipWorker.reschedule(clip.id, clip.serverId!!)
                // File.delete returns false without throwing when the file is already gone.
                clip.videoFilePath?.run { File(this).delete() }
                clip.keyFrameFilePath?.run { File(this).delete() }
            }

    @AnyThread
    fun getClipsFetchStatus(): LiveData<List<WorkInfo>> = WorkManager.getInstance().getWorkInfosByTagLiveData(WorkerType.FETCH_CALLER_CLIPS.tag)

    @SuppressLint("MissingPermission")
    @UiThread
    fun getFriendsClips(): Observable<FriendClipsState> {
        // The permission check and the name lookup run again on every database emission, so names
        // show up once the permission is granted and the table next changes.
        return Observables.combineLatest(
            CallerClipsDBManager.friendClipDao.getClips().map {
                val hasContactsPermission = PermissionManager.hasPermissionGroup(App.INSTANCE, PermissionGroup.CONTACTS)
                val clipsArrayList = ArrayList<FriendCallerClip>(it.count())

                for (tlClip in it) {
                    val name =
                        if (!hasContactsPermission) null else ContactCache.findContactByPhone(tlClip.phone, true)?.displayName
                    clipsArrayList.add(FriendCallerClip(tlClip.id, tlClip.serverId, name, tlClip.phone, tlClip.videoUrl, tlClip.videoFilePath,
                        tlClip.keyFrameUrl, tlClip.keyFrameFilePath, tlClip.createdTime, tlClip.hasSound))
                }

                clipsArrayList
            },
            PrefsStore.clipsRestoreStateObservable()) { clips, clipsRestoreState ->
            when (ClipsRestoreState.getState(clipsRestoreState)) {
                // The restore-state mapping matches getMyClips, so both clip lists leave the
                // restored state together.
                CallerClipsManager.ClipsRestoreState.RESTORED_FAILED -> CallerClipsManager.FriendClipsState.RestoreFailed
                CallerClipsManager.ClipsRestoreState.NEED_TO_RESTORE -> CallerClipsManager.FriendClipsState.NeedToRestore
                else -> CallerClipsManager.FriendClipsState.Restored(clips)
            }
        }
    }

    @SuppressLint("MissingPermission")
    @AnyThread
    fun fetchClips(isFetchMyClips: Boolean = true, isFetchFriendsClips: Boolean = true) {
        // Both requests are built on every call, and REPLACE below cancels any unfinished chain
        // that has the same unique name.
        val fetchCallerClipsWorkRequest = FetchCallerClipsWorker.buildRequest(isFetchMyClips, isFetchFriendsClips)
        val fetchMediaRequest = FetchCallerClipMediaFilesWorker.buildRequest()

        // The media fetch is chained after the clip fetch, so it sees the rows that fetch stored.
        WorkManager
            .getInstance()
            .beginUniqueWork(
                WorkerType.FETCH_CALLER_CLIP_AND_MEDIA_FILES.tag,
                ExistingWorkPolicy.REPLACE,
                fetchCallerClipsWorkRequest)
            .then(fetchMediaRequest)
            .enqueue()
    }

    /**
     * Not unique work, so repeated calls for the same phone enqueue separate, independent chains.
     */
    fun fetchSharedClipByFriendPhone(phone: String) {
        val fetchClipWorkRequest = GetSharedClipFromFriendWorker.buildRequest(phone)
        val fetchMediaRequest = FetchCallerClipMediaFilesWorker.buildRequest()
        WorkManager.getInstance().beginWith(fetchClipWorkRequest).then(fetchMediaRequest).enqueue()
    }

    @SuppressLint("MissingPermission")
    fun getFriendClipByPhone(phones: Collection<String>): Observable<AtomicReference<out FriendCallerClip>> {
        return CallerClipsDBManager
            .friendClipDao
            .getClipByPhone(phones)
            .flatMap {
                // An empty result gives the null reference; with several matches only the first
                // row is used.
                if (it.toList().size <= 0) {
                    Observable.just(AtomicReference<FriendCallerClip>(null))
                } else {
                    val tlClip = it.first()
                    val name =
                        if (PermissionManager.hasPermissionGroup(App.INSTANCE, PermissionGroup.CONTACTS)) {
                            ContactCache.findContactByPhone(tlClip.phone, true)?.displayName
                        } else {
                            null
                        }
                    Observable.just(AtomicReference(FriendCallerClip(tlClip.id, tlClip.serverId, name, tlClip.phone, tlClip.videoUrl, tlClip.videoFilePath,
                        tlClip.keyFrameUrl, tlClip.keyFrameFilePath, tlClip.createdTime, tlClip.hasSound)))
                }
            }
    }

    @UiThread
    fun deleteFriendClip(serverClipId: String): Observable<Int> =
        CallerClipsDBManager
            .friendClipDao
            .getClipByServerId(serverClipId)
            .flatMap {
                // Only the first row's media files are removed, and they are removed before the
                // database delete for that server id is issued.
                // With no row, 0 is emitted: the query stream follows the table and never completes.
                it.firstOrNull()?.run {
                    File(this.keyFrameFilePath).delete()
                    File(this.videoFilePath).delete()
                    CallerClipsDBManager.friendClipDao.deleteClipForServerId(serverClipId)?.toObservable()
                } ?: Observable.just(0)
            }
            .doOnError { Logger.log("error to delete") }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

    /**
     * typeStr holds the lowercase string form of each media type.
     */
    enum class MediaType(val typeStr: String) {
        VIDEO("video"), PHOTO("photo"), BOTH("both")
    }

    /**
     * Emitted by getMyClips; Restored carries the list only when the stored state is neither
     * NEED_TO_RESTORE nor RESTORED_FAILED.
     */
    sealed class MyClipsState {
        data class Restored(val clips: ArrayList<MyCallerClip>) : MyClipsState()
        object NeedToRestore : MyClipsState()
        object RestoreFailed : MyClipsState()
    }

    /**
     * Emitted by getFriendsClips, with the same gating as MyClipsState.
     */
    sealed class FriendClipsState {
        data class Restored(val clips: ArrayList<FriendCallerClip>) : FriendClipsState()
        object NeedToRestore : FriendClipsState()
        object RestoreFailed : FriendClipsState()
    }

    /**
     * prefState is the string that clipsRestoreStateObservable supplies and that getState maps
     * back to a constant.
     */
    enum class ClipsRestoreState(val prefState: String) {
        NEED_TO_RESTORE("need_to_restore"),
        NO_NEED_TO_RESTORE("no_need_to_restore"),
        RESTORED("restored"),
        RESTORED_FAILED("restore_failed");

        companion object {
            /**
             * A linear search over the four values; a string that matches no prefState makes first
             * throw NoSuchElementException, which then ends the combining stream with an error.
             */
            fun getState(value: String): ClipsRestoreState {
                return ClipsRestoreState.values().first { it.prefState == value }
            }
        }
    }
}
