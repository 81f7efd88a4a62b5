package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences of the call-recording module: opened once at start (PhoneBroadcastReceiver,
 * InitializeAppUseCase) and read when the recorder picks its audio source.
 */
object PrefKeys {
    private const val PREFS_NAME = "call_recording_prefs"
    const val PREF_AUDIO_SOURCE = "pref_audio_source"

    @Volatile
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) {
            synchronized(this) {
                if (prefs == null) {
                    prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                }
            }
        }
    }

    fun initialize(context: Context) = init(context)

    /**
     * The audio source value stored for this device, or null when none has been stored.
     */
    fun getStoredAudioSource(context: Context): Int? {
        init(context)
        val preferences = prefs ?: return null
        return if (preferences.contains(PREF_AUDIO_SOURCE)) preferences.getInt(PREF_AUDIO_SOURCE, 0) else null
    }
}
