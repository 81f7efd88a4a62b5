/*
 * Stores a date in SharedPreferences under one key, as ISO yyyy-MM-dd text, covering the write and
 * clear side of PromoDateStore.
 */
package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDatePreference(
    private val prefs: SharedPreferences,
    private val key: String
) : PromoDateStore {

    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE

    override fun setDate(date: LocalDate?) {
        prefs.edit {
            // A null date stores a null string, which SharedPreferences treats the same as
            // removing the key.
            putString(key, date?.format(formatter))
        }
    }

    override fun clear() {
        prefs.edit {
            remove(key)
        }
    }
}
