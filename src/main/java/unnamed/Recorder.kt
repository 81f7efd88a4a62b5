/*
 * Base for call recorders: subclasses start recording into a file on the UI thread and later hand
 * back a RecordedCall, while state publishes the current RecordingState through LiveData. The
 * state starts as Idle, posted from the constructor, and the application context is kept when
 * there is one, with the given context as the fallback. When the object is finalized, a
 * takeRecordedCall is posted to the main looper.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import me.sync.phone_call_recording_library.core.RecordingConfiguration

abstract class Recorder (
    context: Context,
    val recordingConfiguration: RecordingConfiguration
) {
    val state = MutableLiveData<RecordingState>()

    @UiThread
    abstract fun startRecording(recordingFilePath: String, isOutgoingCall: Boolean)

    @UiThread
    abstract fun takeRecordedCall(): RecordedCall?

    protected fun finalize() {
        // Takes any pending recorded call on the main thread when the recorder is garbage-collected.
        Handler(Looper.getMainLooper()).post { takeRecordedCall() }
    }

    sealed class RecordingState {
        data object IdleState : RecordingState() {
            override fun toString() = "Idle"
        }

        class FailureState(val exception: Exception) : RecordingState()

        data object PreparingState : RecordingState() {
            override fun toString() = "PreparingToRecord"
        }

        class ErrorState(val exception: Exception) : RecordingState()

        data object ActiveState : RecordingState() {
            override fun toString() = "Recording"
        }

        class MediaErrorState(val what: Int, val extra: Int) : RecordingState()
    }

    val appContext: Context = context.applicationContext ?: context

    init {
        // postValue delivers asynchronously on the main thread, so an observer attached right
        // after construction may see Idle arrive later rather than at once.
        state.postValue(RecordingState.IdleState)
    }

    class RecordedCall(
        val filePath: String,
        val startTime: Long,
        val startTimeSinceBoot: Long,
        val isOutgoingCall: Boolean,
        val isMetaDataSupported: Boolean = true
    ) {
        /**
         * duration and isActive are mutable and left out of equals and hashCode, so changing them
         * keeps a call's identity and its place in hashed collections.
         */
        var duration: Long = 0
        var isActive: Boolean = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecordedCall) return false

            if (filePath != other.filePath) return false
            if (startTime != other.startTime) return false
            if (startTimeSinceBoot != other.startTimeSinceBoot) return false
            if (isOutgoingCall != other.isOutgoingCall) return false
            if (isMetaDataSupported != other.isMetaDataSupported) return false

            return true
        }

        override fun hashCode(): Int {
            // A 31-multiplier hash over the same five fields compared in equals, so equal calls
            // always have equal hashes.
            var result = filePath.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + startTimeSinceBoot.hashCode()
            result = 31 * result + isOutgoingCall.hashCode()
            result = 31 * result + isMetaDataSupported.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecordedCall(filePath=$filePath, startTime=$startTime, startTimeSinceBoot=$startTimeSinceBoot, isOutgoingCall=$isOutgoingCall, isMetaDataSupported=$isMetaDataSupported)"
        }
    }
}
