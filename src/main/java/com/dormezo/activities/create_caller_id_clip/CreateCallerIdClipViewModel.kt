package com.dormezo.activities.create_caller_id_clip

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.dormezo.utils.FilesPaths
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import unnamed.BaseViewModel
import unnamed.Logger

/**
 * Turns what the clip screen captured or imported into the clip's temporary media files (the still image, and the
 * video the recorder or the trimmer wrote) and tells the screen through [events] when they are ready.
 */
class CreateCallerIdClipViewModel(application: Application) : BaseViewModel(application) {

    sealed class ViewModelEvent {
        /** An imported video and its still image are ready; the screen previews the video. */
        class ErrorEvent(val useWithAudio: Boolean) : ViewModelEvent()
        object ReadyEvent : ViewModelEvent()
        object IdleEvent : ViewModelEvent()
        /** The still image is saved; the screen goes on to record, or previews the image. */
        object CaptureRequested : ViewModelEvent()
    }

    private val eventsData = MutableLiveData<ViewModelEvent>()
    val events: LiveData<ViewModelEvent> = eventsData

    @UiThread
    fun saveScreenshot(context: Context, screenshot: Bitmap) {
        val appContext = context.applicationContext
        run({ saveStillImage(appContext, screenshot) }, ViewModelEvent.CaptureRequested)
    }

    @UiThread
    fun processImage(context: Context, uri: Uri) {
        val appContext = context.applicationContext
        run({
            val bitmap = Glide.with(appContext).asBitmap().load(uri).submit(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).get()
            saveStillImage(appContext, bitmap)
        }, ViewModelEvent.CaptureRequested)
    }

    /** Takes the still image from the first frame of the trimmed video at [uri]. */
    @UiThread
    fun processVideo(context: Context, uri: Uri) {
        val appContext = context.applicationContext
        addDisposable(Single.fromCallable {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(appContext, uri)
                retriever.getFrameAtTime(0)?.let { saveStillImage(appContext, it) }
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
            } finally {
                retriever.release()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hasAudio -> eventsData.value = ViewModelEvent.ErrorEvent(hasAudio) }, {
                Logger.log(it)
                eventsData.value = ViewModelEvent.IdleEvent
            }))
    }

    private fun run(work: () -> Unit, eventWhenDone: ViewModelEvent) {
        addDisposable(Single.fromCallable { work() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ eventsData.value = eventWhenDone }, {
                Logger.log(it)
                eventsData.value = ViewModelEvent.IdleEvent
            }))
    }

    private fun saveStillImage(context: Context, bitmap: Bitmap): File {
        val file = FilesPaths.CALLER_ID_CLIP_TEMP_IMAGE.getFile(context, true)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return file
    }

    private companion object {
        const val MAX_IMAGE_SIZE = 1080
        const val JPEG_QUALITY = 90
    }
}
