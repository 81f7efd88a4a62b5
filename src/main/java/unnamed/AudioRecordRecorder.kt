package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.UiThread
import com.ixvevex.nativelibs.callrecording.recorder.mediacodec.FormatM4A
import java.io.File
import me.sync.phone_call_recording_library.core.RecordingConfiguration
import unnamed.Recorder.RecordedCall
import unnamed.Recorder.RecordingState

/**
 * Records through [AudioRecord] (the MIC source from Android 9 on) and writes AAC into an M4A
 * file with [MediaCodec] and [MediaMuxer], on a thread of its own.
 */
internal class AudioRecordRecorder(
    context: Context, configuration: RecordingConfiguration
) : Recorder(context, configuration) {
    @Volatile
    private var capturing = false
    private var worker: Thread? = null
    private var session: RecordedCall? = null

    @UiThread
    override fun startRecording(recordingFilePath: String, isOutgoingCall: Boolean) {
        when (state.value) {
            RecordingState.ActiveState, RecordingState.PreparingState -> return
            else -> session = null
        }
        state.value = RecordingState.PreparingState
        val outputFile = File(recordingFilePath)
        outputFile.parentFile?.mkdirs()
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val beginRecordingAction = Runnable {
            if (state.value != RecordingState.PreparingState) return@Runnable
            session = RecordedCall(
                filePath = recordingFilePath,
                startTime = System.currentTimeMillis(),
                startTimeSinceBoot = SystemClock.uptimeMillis(),
                isOutgoingCall = isOutgoingCall
            )
            capturing = true
            worker = Thread({ capture(outputFile) }, "AudioRecordRecorder").also { it.start() }
        }
        val delay = recordingConfiguration.delayBeforeRecordingOfOutgoingCallInMs
        if (isOutgoingCall && delay > 0) {
            Handler(Looper.getMainLooper()).postDelayed(beginRecordingAction, delay)
        } else {
            beginRecordingAction.run()
        }
    }

    @UiThread
    override fun takeRecordedCall(): RecordedCall? {
        // The capture thread drains the encoder and closes the file before the call is handed on.
        capturing = false
        worker?.join()
        worker = null
        val running = state.value == RecordingState.ActiveState || state.value == RecordingState.PreparingState
        if (running) state.value = RecordingState.IdleState
        return session?.apply {
            if (isActive) {
                duration = SystemClock.uptimeMillis() - startTimeSinceBoot
                isActive = false
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun capture(outputFile: File) {
        val channels = if (recordingConfiguration.audioChannelsCount == 2) 2 else 1
        val format = FormatM4A().also { it.audioChannelCount = channels }
        val channelMask = if (channels == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
        val audioRecord: AudioRecord
        val codec: MediaCodec
        val muxer: MediaMuxer
        var createdRecord: AudioRecord? = null
        var createdCodec: MediaCodec? = null
        try {
            audioRecord = AudioRecord(
                recordingConfiguration.audioSource.audioSourceValue,
                format.sampleRate,
                channelMask,
                AudioFormat.ENCODING_PCM_16BIT,
                format.bufferSize
            ).also { createdRecord = it }
            codec = MediaCodec.createEncoderByType(format.mimeType).also { createdCodec = it }
            codec.configure(format.createAudioFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (error: Exception) {
            createdRecord?.release()
            createdCodec?.release()
            outputFile.delete()
            state.postValue(RecordingState.ErrorState(error))
            capturing = false
            return
        }
        try {
            codec.start()
            audioRecord.startRecording()
            Handler(Looper.getMainLooper()).post {
                if (state.value == RecordingState.PreparingState) state.value = RecordingState.ActiveState
            }
        } catch (error: Exception) {
            audioRecord.release()
            codec.release()
            muxer.release()
            outputFile.delete()
            state.postValue(RecordingState.FailureState(error))
            capturing = false
            return
        }
        val info = MediaCodec.BufferInfo()
        val bytesPerSecond = format.sampleRate * channels * 2L
        var writtenBytes = 0L
        var track = -1
        var inputDone = false
        var outputDone = false
        try {
            while (!outputDone) {
                if (!inputDone) {
                    val inIndex = codec.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val buffer = codec.getInputBuffer(inIndex)!!
                        buffer.clear()
                        val read = if (capturing) audioRecord.read(buffer, buffer.remaining()) else 0
                        val timeUs = writtenBytes * 1_000_000 / bytesPerSecond
                        if (!capturing || read < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, read, timeUs, 0)
                            writtenBytes += read
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, 10_000)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.outputFormat)
                    muxer.start()
                } else if (outIndex >= 0) {
                    val encoded = codec.getOutputBuffer(outIndex)!!
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        info.size = 0
                    }
                    if (info.size > 0 && track >= 0) {
                        muxer.writeSampleData(track, encoded, info)
                    }
                    codec.releaseOutputBuffer(outIndex, false)
                    outputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                }
            }
        } catch (error: Exception) {
            state.postValue(RecordingState.MediaErrorState(what = MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, extra = 0))
            outputFile.delete()
        } finally {
            runCatching { audioRecord.stop() }
            audioRecord.release()
            runCatching { codec.stop() }
            codec.release()
            if (track >= 0) runCatching { muxer.stop() }
            muxer.release()
        }
    }
}
