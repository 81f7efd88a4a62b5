package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The quick replies offered when declining a call with a message.
 */
@Dao
interface AnswerMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlocking(entities: List<AnswerMessageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<AnswerMessageEntity>)

    @Query("DELETE FROM answer_message")
    fun deleteAll()

    @Query("SELECT * FROM answer_message")
    suspend fun getAll(): List<AnswerMessageEntity>

    @Query("SELECT count(*) FROM answer_message")
    suspend fun count(): Int
}
