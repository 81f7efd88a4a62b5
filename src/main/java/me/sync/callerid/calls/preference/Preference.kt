/*
 * Wraps one SharedPreferences key in a typed value: an Adapter does the actual reading and
 * writing. Reads fall back to defaultValue when the key is absent or the adapter returns null, and
 * writes made with null remove the key, so delete and set(null) do the same thing.
 */
package me.sync.callerid.calls.preference

import android.content.SharedPreferences
import androidx.core.content.edit

class Preference<T>(
    private val preferences: SharedPreferences,
    @get:JvmName("key") val key: String,
    private val adapter: Adapter<T>,
    @get:JvmName("defaultValue") val defaultValue: T
) {

    fun delete() {
        set(null)
    }

    @Synchronized
    fun get(): T {
        // The key is checked first so that the adapter is never asked to read a key that does not
        // exist.
        return if (!preferences.contains(key))
            defaultValue
        else
            adapter.get(key, preferences) ?: defaultValue
    }

    fun isSet(): Boolean {
        return preferences.contains(key)
    }

    @Synchronized
    fun set(value: T?) {
        // The edit extension from androidx.core builds the changes in this block and then applies
        // them.
        preferences.edit(){
            if(value == null) {
                remove(key)
            } else {
                adapter.set(key, value, this)
            }
        }
    }

    interface Adapter<T> {
        operator fun get(key: String, preferences: SharedPreferences): T?

        operator fun set(key: String, value: T, editor: SharedPreferences.Editor)
    }
}
