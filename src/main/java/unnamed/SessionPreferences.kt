package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The session's secrets (server access token, sign-in tokens) in encrypted preferences. Where the
 * encrypted store cannot be opened (no usable key store), plain private preferences are used
 * instead and [usingFallbackSecuredPrefs] tells so.
 */
object SessionPreferences {
    private const val FILE_NAME = "session_secured_prefs"
    private const val FALLBACK_FILE_NAME = "session_prefs_fallback"

    @Volatile
    private var cached: SharedPreferences? = null

    @Volatile
    var usingFallbackSecuredPrefs: Boolean = false
        private set

    fun isUsingFallbackSecuredPrefs(): Boolean = usingFallbackSecuredPrefs

    /** Opens the store early (at app start) so later reads do not pay for it. */
    @JvmStatic
    fun init(context: Context) {
        getPreferences(context)
    }

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        cached?.let { return it }
        synchronized(this) {
            cached?.let { return it }
            val appContext = context.applicationContext ?: context
            val opened = try {
                val masterKey = MasterKey.Builder(appContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                EncryptedSharedPreferences.create(
                    appContext, FILE_NAME, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                CrashlyticsHelper.recordException(e)
                usingFallbackSecuredPrefs = true
                appContext.getSharedPreferences(FALLBACK_FILE_NAME, Context.MODE_PRIVATE)
            }
            cached = opened
            return opened
        }
    }

    @JvmStatic
    fun preferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences = getPreferences(context)
}
