package unnamed

import android.content.SharedPreferences

/**
 * A boolean kept in [prefs] under [key]; [defaultValue] until one is stored.
 */
class PersistentFlag(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
) {
    fun get(): Boolean = prefs.getBoolean(key, defaultValue)

    fun set(value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
