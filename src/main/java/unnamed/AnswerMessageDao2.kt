package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The SIM a contact's phone number is called from by default.
 */
@Dao
interface AnswerMessageDao2 {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SimCallDefaultEntity)

    @Query("SELECT * FROM sim_call_default WHERE contact_lookup_key = :contactKey AND phone_number_id = :phoneNumberId LIMIT 1")
    suspend fun findByContactAndPhone(contactKey: String, phoneNumberId: Long): SimCallDefaultEntity?
}
