// Stand-in for K4LVideoTrimmer (not served by Maven Central): a strip of frames taken along the video.
package life.knowledge4.videotrimmer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View

class TimeLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var videoUri: Uri? = null
    private var frames: List<Bitmap> = emptyList()
    private val frameRect = Rect()

    fun setVideo(uri: Uri) {
        videoUri = uri
        loadFrames()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) loadFrames()
    }

    /** Takes one frame per square of the view's height, evenly spread over the video, off the main thread. */
    private fun loadFrames() {
        val uri = videoUri ?: return
        val viewWidth = width
        val viewHeight = height
        if (viewWidth <= 0 || viewHeight <= 0) return
        Thread {
            val loaded = ArrayList<Bitmap>()
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1000
                val count = (viewWidth / viewHeight).coerceAtLeast(1)
                for (i in 0 until count) {
                    retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { loaded.add(Bitmap.createScaledBitmap(it, viewHeight, viewHeight, true)) }
                }
            } catch (e: Exception) {
                // No frames: the strip stays empty.
            } finally {
                retriever.release()
            }
            post {
                frames = loaded
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frames.forEachIndexed { i, frame ->
            frameRect.set(i * height, 0, (i + 1) * height, height)
            canvas.drawBitmap(frame, null, frameRect, null)
        }
    }
}
