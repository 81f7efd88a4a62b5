package com.dormezo.activities.caller_id_clip_preview

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.utils.FilesPaths
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BaseViewModel
import unnamed.Logger

/**
 * State of the clip preview screen: the viewed clip, its still image, and the new media saved when an existing
 * clip's media is replaced.
 */
class CallerIdClipPreviewViewModel(application: Application) : BaseViewModel(application) {

    sealed class ClipState {
        object ClipLoading : ClipState()
        class ClipReady(val clip: CallerClipsManager.MyCallerClip?) : ClipState()
    }

    sealed class MediaState {
        object MediaSaving : MediaState()
        class MediaSaved(val keyFrameFilePath: String, val videoFilePath: String?) : MediaState()
    }

    sealed class ThumbnailState {
        object ThumbnailLoading : ThumbnailState()
        class ThumbnailReady(val bitmap: Bitmap?) : ThumbnailState()
    }

    private val clipState = MutableLiveData<ClipState>()
    private val mediaState = MutableLiveData<MediaState>()
    private val thumbnailState = MutableLiveData<ThumbnailState>()

    fun clipState(): LiveData<ClipState> = clipState
    fun mediaState(): LiveData<MediaState> = mediaState
    fun thumbnailState(): LiveData<ThumbnailState> = thumbnailState

    @UiThread
    fun loadClip(clipId: Long) {
        clipState.value = ClipState.ClipLoading
        addDisposable(CallerClipsManager.getMyClipById(clipId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clipState.value = ClipState.ClipReady(it) }, {
                Logger.log(it)
                clipState.value = ClipState.ClipReady(null)
            }))
    }

    /** Loads the still image from the file when given, else from the url. */
    @UiThread
    fun loadThumbnail(context: Context, filePath: String?, url: String?) {
        val appContext = context.applicationContext
        thumbnailState.value = ThumbnailState.ThumbnailLoading
        addDisposable(Single.fromCallable { Glide.with(appContext).asBitmap().load(filePath ?: url).submit().get() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ thumbnailState.value = ThumbnailState.ThumbnailReady(it) }, {
                Logger.log(it)
                thumbnailState.value = ThumbnailState.ThumbnailReady(null)
            }))
    }

    /** Keeps the new media of a clip (see [keepCapturedMedia]), then [mediaState] tells their paths. */
    @UiThread
    fun shareClip(context: Context, justImage: Boolean) {
        val appContext = context.applicationContext
        mediaState.value = MediaState.MediaSaving
        addDisposable(Single.fromCallable { keepCapturedMedia(appContext, justImage) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mediaState.value = it }, { Logger.log(it) }))
    }

    companion object {
        /**
         * Copies the captured image (and the recorded video, unless [justImage]) from the temporary files to new
         * files of the clip media folders, which later captures don't overwrite. Runs on a worker thread.
         */
        @WorkerThread
        fun keepCapturedMedia(context: Context, justImage: Boolean): MediaState.MediaSaved {
            val keyFrameFile = FilesPaths.CALLER_ID_CLIP_IMPORTED_IMAGE.getFile(context, true)
            FilesPaths.CALLER_ID_CLIP_TEMP_IMAGE.getFile(context, false).copyTo(keyFrameFile, true)
            val videoFile = if (justImage) null else FilesPaths.CALLER_ID_CLIP_IMPORTED_VIDEO.getFile(context, true).also {
                FilesPaths.CALLER_ID_CLIP_TEMP_VIDEO.getFile(context, false).copyTo(it, true)
            }
            return MediaState.MediaSaved(keyFrameFile.absolutePath, videoFile?.absolutePath)
        }
    }

    @UiThread
    fun deleteClip(clip: CallerClipsManager.MyCallerClip) {
        addDisposable(CallerClipsManager.deleteClip(clip).subscribe({}, { Logger.log(it) }))
    }
}
