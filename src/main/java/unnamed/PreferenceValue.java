/*
 * Typed view of one SharedPreferences string entry. The serializer turns values into strings and
 * back. clear commits the removal synchronously, while set passes its editor to the provider's
 * save.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

public class PreferenceValue<T> {

  public final SharedPreferencesProvider2 preferences;
  public final Serializer<T> serializer;
  public final String key;

  public PreferenceValue(SharedPreferencesProvider2 preferences, Serializer<T> serializer, String key) {
    this.preferences = preferences;
    this.serializer = serializer;
    this.key = key;
  }

  @SuppressLint("CommitPrefEdits")
  public void clear() {
    this.preferences.edit().remove(key).commit();
  }

  public T get() {
    SharedPreferences preferences = this.preferences.get();
    String value = preferences.getString(this.key, null);
    // A missing key reaches the deserializer as null, so the serializer decides what an absent
    // value becomes.
    return this.serializer.deserialize(value);
  }

  @SuppressLint("CommitPrefEdits")
  public void set(T value) {
    // Saving is left to the provider's save method, which receives the editor with the new string
    // already put.
    this.preferences.save(this.preferences.edit().putString(this.key, this.serializer.serialize(value)));
  }
}
