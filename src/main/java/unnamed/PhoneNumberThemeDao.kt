/*
 * Room data-access object for the caller_id_phone_to_theme table, which maps phone numbers to a
 * theme type and an optional server theme id. replaceThemeForPhoneNumbers runs in one transaction:
 * it reads the existing rows for the numbers, reuses their row ids and inserts with REPLACE. The
 * other queries read or delete rows by phone number.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType
import com.dormezo.caller_id.full_screen_caller_id.theme.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme

@Dao
abstract class PhoneNumberThemeDao {

    @WorkerThread
    @Transaction
    open fun replaceThemeForPhoneNumbers(theme: Theme, phoneNumbers: Collection<String>){

        // An empty collection returns before any query runs.
        if (phoneNumbers.isEmpty()) {
            return
        }

        val themeType = when(theme) {
            is DefaultTheme -> ThemeType.BUILD_IN_FLOATING
            is RemoteTheme -> ThemeType.SERVER_FULL_SCREEN
            else -> {
                // Any theme other than DefaultTheme or RemoteTheme makes check throw
                // IllegalStateException, so no rows are written.
                check(false)
                return
            }
        }

        // Null for DefaultTheme, so built-in themes are stored without a server id.
        val themeServerId = (theme as? RemoteTheme)?.id

        val oldPhoneNumbers = getByPhoneNumbers(phoneNumbers).associateBy { it.phoneNumber }

        val phoneNumbers = phoneNumbers.map { phoneNumber ->
            PhoneToThemeEntity(
                phoneToThemeItemId = oldPhoneNumbers[phoneNumber]?.phoneToThemeItemId ?: 0,
                phoneNumber = phoneNumber,
                themeId = themeServerId,
                type = themeType
            )
        }

        insertAll(phoneNumbers)
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(phoneToThemeItems: Collection<PhoneToThemeEntity>)

    @WorkerThread
    @Query("SELECT * FROM caller_id_phone_to_theme WHERE phoneNumber IN (:phoneNumbers)")
    abstract fun getByPhoneNumbers(phoneNumbers: Collection<String>): List<PhoneToThemeEntity>

    @WorkerThread
    @Query("DELETE FROM caller_id_phone_to_theme WHERE phoneNumber IN(:phoneNumbers)")
    abstract fun deleteByPhoneNumbers(phoneNumbers: Collection<String>): Int

    @WorkerThread
    @Query("SELECT * FROM caller_id_phone_to_theme")
    abstract fun getAll(): List<PhoneToThemeEntity>
}
