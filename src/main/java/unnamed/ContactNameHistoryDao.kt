package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The display name history of device contacts, one row per contact id.
 */
@Dao
interface ContactNameHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<ContactNameHistory>)

    @Query("SELECT * FROM contact_name_history")
    fun getAll(): List<ContactNameHistory>

    @Query("SELECT last_update_timestamp FROM contact_name_history WHERE contact_id = :contactId LIMIT 1")
    fun getLastUpdateByContactId(contactId: String): Long?

    @Query("SELECT last_update_timestamp FROM contact_name_history WHERE contact_key = :contactKey LIMIT 1")
    fun getLastUpdateByContactKey(contactKey: String): Long?

    @Query("DELETE FROM contact_name_history WHERE contact_id IN (:contactIds)")
    fun deleteByContactIds(contactIds: List<String>)
}
