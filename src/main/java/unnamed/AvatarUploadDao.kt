/*
 * Room DAO over the avatar_upload_queue table, with bulk inserts that replace conflicting rows, an
 * oldest-first read, and two kinds of deletion.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AvatarUploadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<AvatarUploadItem>)

    @Query("SELECT * FROM avatar_upload_queue ORDER BY created_at ASC")
    fun getAll(): List<AvatarUploadItem>

    /**
     * Removes only rows that match both the data source number and one of the given keys.
     */
    @Query("DELETE FROM avatar_upload_queue WHERE data_source_num = :dataSourceNum AND upload_key IN (:uploadKeys)")
    fun deleteUploads(dataSourceNum: Int, uploadKeys: List<String>)

    @Query("DELETE FROM avatar_upload_queue WHERE image_url = '' OR upload_key = ''")
    fun deleteInvalid()
}
