/*
 * Room data access for the caller_id_themes table. It offers a bulk insert that replaces rows with
 * conflicting keys, a full read of the table, and a lookup by themeId that returns null when no
 * row matches.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.annotation.WorkerThread

@Dao
interface CallerThemeDao {

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertThemes(themes: Collection<CallerIdTheme>)

    @WorkerThread
    @Query("SELECT * FROM caller_id_themes")
    fun getThemes(): List<CallerIdTheme>

    @WorkerThread
    @Query("SELECT * FROM caller_id_themes WHERE themeId = :themeId")
    fun findThemeById(themeId: String): CallerIdTheme?
}
