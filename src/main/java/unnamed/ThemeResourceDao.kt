/*
 * Provides Room access to the caller_id_theme_resource table: lookup, insert with replace,
 * deletion, and recording of each resource's downloaded file path.
 */
package unnamed

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class ThemeResourceDao {
    @WorkerThread
    @Query("SELECT * FROM caller_id_theme_resource WHERE _id = :resourceId")
    abstract fun getById(resourceId: Long): ThemeResourceDto?

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(themeResourceDTO: ThemeResourceDto): Long

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(themesResources: Collection<ThemeResourceDto>)

    @WorkerThread
    @Query("UPDATE caller_id_theme_resource SET deviceFilePath = :filePath WHERE _id = :id")
    abstract fun updateDeviceFilePath(id: Long, filePath: String)

    /**
     * Rows whose deviceFilePath is still null are left out, so the result can be shorter than
     * resourcesIds.
     */
    @WorkerThread
    @Query("SELECT * FROM caller_id_theme_resource WHERE _id IN(:resourcesIds) AND deviceFilePath IS NOT NULL")
    abstract fun getByIdsWithFile(resourcesIds: Collection<Long>) : List<ThemeResourceDto>

    /**
     * Room runs this query off the calling thread and re-emits when the table changes.
     */
    @AnyThread
    @Query("SELECT * FROM caller_id_theme_resource WHERE _id IN(:resourcesIds)")
    abstract fun getByIdsLive(resourcesIds: Collection<Long>): LiveData<List<ThemeResourceDto>>

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    @WorkerThread
    @Query("DELETE FROM caller_id_theme_resource WHERE _id=:id")
    abstract fun deleteById(id: Long): Int
}
