package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build

/**
 * The audio source a call recording is made from: stored by name in the settings
 * (SettingsStore.getRecordingSource), by value in CallRecordConfig and PrefKeys.
 */
enum class AudioSource(val audioSourceValue: Int) {
    VOICE_CALL(MediaRecorder.AudioSource.VOICE_CALL),
    MIC(MediaRecorder.AudioSource.MIC),

    /** The call stream read through the native recorder, which the app does not ship. */
    NLL_JNI(MediaRecorder.AudioSource.VOICE_CALL);

    fun isSupported(context: Context): Boolean =
        when (this) {
            MIC -> true
            // From Android 10 the call stream is open only to holders of CAPTURE_AUDIO_OUTPUT.
            VOICE_CALL -> Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                context.checkSelfPermission(Manifest.permission.CAPTURE_AUDIO_OUTPUT) ==
                PackageManager.PERMISSION_GRANTED
            NLL_JNI -> false
        }

    companion object {
        /** The first source with this value, or null when none has it. */
        fun fromValue(value: Int): AudioSource? = entries.firstOrNull { it.audioSourceValue == value }
    }
}

/** RecordingManager and CallRecordSaver name the same sources RecordingSource. */
typealias RecordingSource = AudioSource
