package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * The offline caller IDs downloaded with the top spammers (table offline_caller_id).
 */
@Dao
abstract class CallerIdOfflineDao {

    @Query("DELETE FROM offline_caller_id")
    abstract fun deleteAll()

    /**
     * Rows stored without a name do not count.
     */
    @Query("SELECT * FROM offline_caller_id WHERE phone_number = :phoneNumber AND name IS NOT NULL")
    abstract fun findByPhoneNumber(phoneNumber: String): OfflineCallerIdEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: Collection<OfflineCallerIdEntity>)

    @Transaction
    open fun getByPhoneNumber(phoneNumber: String): OfflineCallerIdEntity? = findByPhoneNumber(phoneNumber)

    /**
     * Replaces the whole table with the given rows; null stores nothing and keeps the old rows.
     */
    @Transaction
    open fun storeAll(offlineCallerIdDTOS: List<OfflineCallerIdEntity>?) {
        if (offlineCallerIdDTOS == null) return
        deleteAll()
        insertAll(offlineCallerIdDTOS)
    }
}
