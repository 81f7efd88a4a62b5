/*
 * Keeps an integer under one SharedPreferences key, and a missing key reads as 0. count and
 * increment both read the value and then write value + 1; count also returns the new value. Writes
 * go through the core-ktx edit block, which applies asynchronously by default.
 */
package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsCounter(
    private val prefs: SharedPreferences,
    private val key: String
) : Counter {

    override fun count(): Int {
        val newValue = get() + 1
        prefs.edit {
            putInt(key, newValue)
        }
        return newValue
    }

    override fun get(): Int {
        return prefs.getInt(key, 0)
    }

    override fun increment() {
        val oldValue = get()
        val newValue = oldValue + 1
        prefs.edit {
            putInt(key, newValue)
        }
    }

    override fun set(newValue: Int) {
        prefs.edit {
            putInt(key, newValue)
        }
    }

    /**
     * After removal, get returns 0 again.
     */
    override fun clear() {
        prefs.edit {
            remove(key)
        }
    }
}
