/*
 * Reads an int preference, returning null rather than a default when the key is absent.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.getIntOrNull(key: String): Int? = if (contains(key)) getInt(key, 0) else null
