/*
 * Null-aware SharedPreferences helpers. Readers return null for an absent key instead of a
 * default. Writers remove the key when given null, so absence round-trips as null.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.getBooleanOrNull(key: String) : Boolean? {
  if(contains(key)) return getBoolean(key, false)
  return null
}

fun SharedPreferences.getLongOrNull(key: String) : Long? {
  if(contains(key)) return getLong(key, 0)
  return null
}

fun SharedPreferences.Editor.putBooleanOrRemove(key: String, value: Boolean?) = if(value == null) remove(key) else putBoolean(key, value)
fun SharedPreferences.Editor.putLongOrRemove(key: String, value: Long?) = if(value == null) remove(key) else putLong(key, value)
fun SharedPreferences.Editor.putStringOrRemove(key: String, value: String?) = if(value == null) remove(key) else putString(key, value)
