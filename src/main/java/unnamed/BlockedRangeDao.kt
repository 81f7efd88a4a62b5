package unnamed

import androidx.room.Dao
import androidx.room.Query

/**
 * Number patterns whose calls are blocked.
 */
@Dao
interface BlockedRangeDao {
    @Query("SELECT * FROM blocked_range")
    suspend fun getAll(): List<BlockedRangeEntity>
}
