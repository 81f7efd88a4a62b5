package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Caller data seen in other caller-ID apps' notifications, kept until it is sent to the server.
 */
@Dao
interface CompetitorCallerDao {

    /**
     * -1 when a row with the same composite key is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(item: CompetitorCallerDataDTO): Long

    @Query("SELECT * FROM competitor_caller_data WHERE sent_at IS NULL ORDER BY created_at ASC")
    suspend fun getUnsent(): List<CompetitorCallerDataDTO>

    @Query("UPDATE competitor_caller_data SET sent_at = :sentAt WHERE _id IN (:ids)")
    suspend fun markAsSent(ids: List<Long>, sentAt: Long)

    @Query("DELETE FROM competitor_caller_data WHERE sent_at IS NOT NULL AND sent_at < :expiryTimestamp")
    suspend fun deleteSentBefore(expiryTimestamp: Long)
}
