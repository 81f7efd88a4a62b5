/*
 * Room data access for the offline_social_networks table. It looks up entries by phone number,
 * bulk-inserts with overwrite on conflict, and replaces the whole table.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class OfflineSocialNetworkDao {

    @WorkerThread
    @Transaction
    open fun replaceAll(items: Collection<SocialNetworkEntry>) {
        // Both steps run in one transaction, so if the insert fails, the delete is rolled back as
        // well.
        deleteAll()
        insertAll(items)
    }

    @WorkerThread
    @Query("SELECT * FROM offline_social_networks WHERE phone_number= :phoneNumber")
    abstract fun findByPhoneNumber(phoneNumber: String): List<SocialNetworkEntry>

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: Collection<SocialNetworkEntry>)

    @WorkerThread
    @Query("DELETE FROM offline_social_networks")
    abstract fun deleteAll()
}
