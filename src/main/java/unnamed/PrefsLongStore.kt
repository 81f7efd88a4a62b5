/*
 * Keeps one Long timestamp under a fixed key in SharedPreferences. apply writes it asynchronously,
 * and get returns 0 if nothing was stored.
 */
package unnamed

import android.content.SharedPreferences

internal class PrefsLongStore(
    private val prefs: SharedPreferences,
    private val key: String,
) : TimestampHolder {

    override fun setTimestamp(timestamp: Long) {
        val editor = prefs.edit()
        editor.putLong(key, timestamp)
        editor.apply()
    }

    override fun get(): Long {
        return prefs.getLong(key, 0)
    }
}
