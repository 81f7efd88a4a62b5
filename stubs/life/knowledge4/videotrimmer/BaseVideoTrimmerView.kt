// Stand-in for K4LVideoTrimmer (not served by Maven Central): plays a video, lets the user choose a range of it and
// writes that range (cut at the nearest sync samples, through the served mp4parser/isoparser) to the destination file.
package life.knowledge4.videotrimmer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.VideoView
import com.coremedia.iso.boxes.Container
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import life.knowledge4.videotrimmer.a.c_2
import life.knowledge4.videotrimmer.view.BaseRangeSeekBarView
import life.knowledge4.videotrimmer.view.TimeLineView
import java.io.File
import java.io.FileOutputStream

abstract class BaseVideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: c_2? = null
    private var videoUri: Uri? = null
    private var destinationFile: File? = null
    private var maxDurationMs = 0
    private var durationMs = 0
    private var startMs = 0
    private var endMs = 0

    private val progressUpdater = object : Runnable {
        override fun run() {
            val position = getVideoView().currentPosition
            if (position >= endMs) {
                getVideoView().pause()
                getVideoView().seekTo(startMs)
                getPlayView().visibility = View.VISIBLE
                showPosition(startMs)
            } else {
                showPosition(position)
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
            }
        }
    }

    /** Inflates the view's content; called from the constructor. */
    abstract fun a()

    abstract fun getTimeLineView(): TimeLineView
    abstract fun getTimeInfoContainer(): View
    abstract fun getPlayView(): View
    abstract fun getVideoView(): VideoView
    abstract fun getVideoViewContainer(): View
    abstract fun getRangeSeekBarView(): BaseRangeSeekBarView
    abstract fun getVideoIndicatorProgressBarView(): ProgressBar
    abstract fun getHolderTopSeekBar(): SeekBar

    /** The chosen range changed (milliseconds). */
    abstract fun a(minValue: Int, maxValue: Int)

    /** Playback reached [time] (milliseconds). */
    abstract fun b(time: Int)

    /** The size of the video file. */
    abstract fun a(sizeInBytes: Long)

    init {
        a()
        getVideoViewContainer().setOnClickListener { togglePlayback() }
        getVideoView().setOnClickListener { togglePlayback() }
        getVideoView().setOnPreparedListener { onVideoPrepared(it.duration) }
        getVideoView().setOnCompletionListener { getVideoView().seekTo(startMs) }
        getVideoView().setOnErrorListener { _, what, extra ->
            listener?.a(what, extra)
            true
        }
        getRangeSeekBarView().onRangeChanged = { startPercent, endPercent, isFinal ->
            startMs = (durationMs * startPercent / 100).toInt()
            endMs = (durationMs * endPercent / 100).toInt()
            a(startMs, endMs)
            if (isFinal) {
                getVideoView().seekTo(startMs)
                showPosition(startMs)
            }
        }
        getHolderTopSeekBar().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && durationMs > 0) {
                    val position = (durationMs.toLong() * progress / seekBar.max).toInt().coerceIn(startMs, endMs)
                    getVideoView().seekTo(position)
                    showPosition(position)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnK4LVideoListener(listener: c_2) {
        this.listener = listener
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        getVideoView().setVideoURI(uri)
        getVideoView().requestFocus()
        getTimeLineView().setVideo(uri)
        try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { a(it.statSize) }
        } catch (e: Exception) {
            // The size stays unknown.
        }
    }

    fun setDestinationFile(file: File) {
        destinationFile = file
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        getTimeInfoContainer().visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMaxDurationInMs(maxDurationMs: Int) {
        this.maxDurationMs = maxDurationMs
    }

    private fun onVideoPrepared(duration: Int) {
        durationMs = duration
        startMs = 0
        endMs = if (maxDurationMs in 1 until duration) maxDurationMs else duration
        if (duration > 0) {
            getRangeSeekBarView().maxRangePercent = if (maxDurationMs > 0) (maxDurationMs * 100f / duration).coerceAtMost(100f) else 100f
            getRangeSeekBarView().setRange(0f, endMs * 100f / duration)
        }
        a(startMs, endMs)
        showPosition(startMs)
        getVideoView().seekTo(startMs)
    }

    private fun togglePlayback() {
        if (getVideoView().isPlaying) {
            pause()
        } else {
            val position = getVideoView().currentPosition
            if (position < startMs || position >= endMs) getVideoView().seekTo(startMs)
            getPlayView().visibility = View.GONE
            getVideoView().start()
            mainHandler.post(progressUpdater)
        }
    }

    private fun pause() {
        mainHandler.removeCallbacks(progressUpdater)
        getVideoView().pause()
        getPlayView().visibility = View.VISIBLE
    }

    private fun showPosition(positionMs: Int) {
        b(positionMs)
        if (durationMs > 0) {
            getHolderTopSeekBar().progress = (positionMs.toLong() * getHolderTopSeekBar().max / durationMs).toInt()
            val rangeMs = (endMs - startMs).coerceAtLeast(1)
            getVideoIndicatorProgressBarView().progress =
                ((positionMs - startMs).coerceAtLeast(0).toLong() * getVideoIndicatorProgressBarView().max / rangeMs).toInt()
        }
    }

    /** Writes the chosen range to the destination file off the main thread, then hands the result to the listener. */
    fun b() {
        val uri = videoUri ?: return
        val destination = destinationFile ?: return
        pause()
        listener?.b()
        val fromMs = startMs
        val toMs = endMs
        Thread {
            val result = try {
                trim(uri, destination, fromMs, toMs)
                Uri.fromFile(destination)
            } catch (e: Exception) {
                destination.delete()
                null
            }
            mainHandler.post {
                listener?.a()
                listener?.a(result)
            }
        }.start()
    }

    private fun trim(uri: Uri, destination: File, fromMs: Int, toMs: Int) {
        // The parser reads a file, so a content Uri is copied to the cache first.
        val source = if (uri.scheme == "file") File(uri.path!!) else File(context.cacheDir, "trimmer_source.mp4").also { copy ->
            context.contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(copy).use { input.copyTo(it) } }
        }
        try {
            val tracks = MovieCreator.build(source.absolutePath).tracks
            try {
                // Cut at the sync samples of the tracks that have them, so the trimmed video starts on a key frame.
                var fromSeconds = fromMs / 1000.0
                var toSeconds = toMs / 1000.0
                tracks.filter { it.syncSamples?.isNotEmpty() == true }.forEach { track ->
                    fromSeconds = syncSampleTimeAtOrBefore(track, fromSeconds)
                    toSeconds = maxOf(toSeconds, fromSeconds)
                }
                val trimmed = Movie()
                tracks.forEach { track ->
                    trimmed.addTrack(CroppedTrack(track, sampleAt(track, fromSeconds), sampleAt(track, toSeconds)))
                }
                destination.parentFile?.mkdirs()
                val container: Container = DefaultMp4Builder().build(trimmed)
                FileOutputStream(destination).use { container.writeContainer(it.channel) }
            } finally {
                tracks.forEach { it.close() }
            }
        } finally {
            if (source.parentFile == context.cacheDir) source.delete()
        }
    }

    private fun sampleTimes(track: Track): DoubleArray {
        val timescale = track.trackMetaData.timescale.toDouble()
        val durations = track.sampleDurations
        val times = DoubleArray(durations.size)
        var time = 0L
        durations.forEachIndexed { i, duration ->
            times[i] = time / timescale
            time += duration
        }
        return times
    }

    /** The index of the first sample at or after [seconds], or the sample count when there is none. */
    private fun sampleAt(track: Track, seconds: Double): Long {
        val times = sampleTimes(track)
        val index = times.indexOfFirst { it >= seconds }
        return (if (index < 0) times.size else index).toLong()
    }

    private fun syncSampleTimeAtOrBefore(track: Track, seconds: Double): Double {
        val times = sampleTimes(track)
        // Sync sample numbers start at 1.
        return track.syncSamples.map { times[(it - 1).toInt()] }.lastOrNull { it <= seconds } ?: 0.0
    }

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(progressUpdater)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 100L
    }
}
