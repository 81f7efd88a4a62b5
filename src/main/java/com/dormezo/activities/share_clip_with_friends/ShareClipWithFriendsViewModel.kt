package com.dormezo.activities.share_clip_with_friends

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import com.bumptech.glide.Glide
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewViewModel
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.CallerClipsManager.Friend
import com.dormezo.call_clips.CallerClipsManager.MyCallerClip
import com.dormezo.utils.FilesPaths
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BaseViewModel
import unnamed.Logger

/**
 * Loads the clip's image and the friends it can be shared with, and shares a new clip (or changes the friends of
 * an existing one) through [CallerClipsManager], reporting the work in [shareStatus].
 */
class ShareClipWithFriendsViewModel(application: Application) : BaseViewModel(application) {

    sealed class State {
        object Idle : State()
        object Loading : State()
        class Success(val image: Bitmap?, val content: ShareClipWithFriendsModel.FriendsForSharing) : State()
    }

    val state = MutableLiveData<State>()

    private val shareStatusData = MediatorLiveData<WorkInfo>()
    val shareStatus: LiveData<WorkInfo> = shareStatusData
    private var shareSource: LiveData<WorkInfo?>? = null

    /** The image of [clip], or of the clip being created when there is none. */
    @UiThread
    fun load(context: Context, clip: MyCallerClip?) {
        val appContext = context.applicationContext
        state.value = State.Loading
        addDisposable(Single.fromCallable {
            val imageSource: Any? = if (clip == null) FilesPaths.CALLER_ID_CLIP_TEMP_IMAGE.getFile(appContext, false)
                else clip.keyFrameFilePath ?: clip.keyFrameUrl
            val image = try {
                imageSource?.let { Glide.with(appContext).asBitmap().load(it).submit().get() }
            } catch (e: Exception) {
                Logger.log(e)
                null
            }
            State.Success(image, CallerClipsManager.getFriendsForSharing().blockingFirst())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state.value = it }, {
                Logger.log(it)
                state.value = State.Idle
            }))
    }

    /**
     * Shares the clip being created with [friends] (or everyone), or, for an existing clip ([clipId]), sets the
     * friends it is shared with.
     */
    @UiThread
    fun share(context: Context, clipId: Long?, friends: Collection<Friend>, shareJustImage: Boolean, isEveryone: Boolean, useWithAudio: Boolean) {
        val appContext = context.applicationContext
        val phones = friends.map { it.phone }
        if (clipId != null) {
            follow(CallerClipsManager.updateClipFriends(clipId, phones, isEveryone))
            return
        }
        addDisposable(Single.fromCallable { CallerIdClipPreviewViewModel.keepCapturedMedia(appContext, shareJustImage) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ media ->
                val clip = MyCallerClip(null, null, isEveryone, ArrayList(friends), null, media.videoFilePath, null,
                    media.keyFrameFilePath, null, useWithAudio, false)
                follow(CallerClipsManager.saveClip(clip))
            }, { Logger.log(it) }))
    }

    private fun follow(workInfo: LiveData<WorkInfo?>) {
        shareSource?.let { shareStatusData.removeSource(it) }
        shareSource = workInfo
        shareStatusData.addSource(workInfo) { info -> if (info != null) shareStatusData.value = info }
    }
}
