/*
 * Room DAO for the geo_location table that caps how many rows a bulk write keeps. insertItems
 * appends batches of fewer than 300 items. For 300 or more, it clears the table and keeps only the
 * last 300 inside one transaction. Single and batch inserts replace rows on key conflict, and
 * every method is marked for worker threads.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class GeoLocationDao {

    @WorkerThread
    fun insertItems(locations: List<GeoLocation>) {
        val size = locations.size
        // An empty list leaves the table untouched, whereas replaceAllItems would clear it.
        if (size == 0) {
            return
        }
        // large batches replace the whole table with the last 300 items
        if (size >= 300) {
            val subList = locations.takeLast(300)
            replaceAllItems(subList)
            return
        }
        insertBatch(locations)
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(location: GeoLocation): Long

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBatch(locations: Collection<GeoLocation>)

    @WorkerThread
    @Transaction
    open fun replaceAllItems(locations: List<GeoLocation>) {
        deleteAll()
        val size = locations.size
        if (size == 0) {
            return
        }
        // For example, 450 items keep items 151 through 450.
        if (size > 300) {
            val subList = locations.takeLast(300)
            insertBatch(subList)
        } else {
            insertBatch(locations)
        }
    }

    @WorkerThread
    @Query("SELECT * FROM geo_location")
    abstract fun getAll(): List<GeoLocation>

    @WorkerThread
    @Query("DELETE FROM geo_location")
    abstract fun deleteAll()

    /**
     * Returns null when no row matches and a single row even if several share the number.
     */
    @WorkerThread
    @Query("SELECT * FROM geo_location WHERE phone_number= :phoneNumber")
    abstract fun findByPhoneNumber(phoneNumber: String): GeoLocation?
}
