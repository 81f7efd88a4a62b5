/*
 * Room data access for the pending_google_people_to_delete table covers lookups by resource name
 * or email, a count, replacing inserts and deletes, each marked to run on a worker thread.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class PendingDeletionDao {

    @WorkerThread
    @Query("SELECT resource_name FROM pending_google_people_to_delete WHERE resource_name IN (:resourceNames)")
    abstract fun findExistingResourceNames(resourceNames: List<String>): List<String>

    /**
     * Returns at most 5000 rows. In SQL a null email compares as unknown, so a null argument
     * matches no row here or in countByEmail.
     */
    @WorkerThread
    @Query("SELECT * FROM pending_google_people_to_delete WHERE email=:email LIMIT 5000")
    abstract fun findByEmail(email: String?): List<PendingGooglePeopleToDeleteDTO>

    @WorkerThread
    @Query("SELECT COUNT(*) FROM pending_google_people_to_delete WHERE email = :email")
    abstract fun countByEmail(email: String?): Int

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertReplacing(list: Collection<PendingGooglePeopleToDeleteDTO>)

    @WorkerThread
    @Delete
    abstract fun delete(list: Collection<PendingGooglePeopleToDeleteDTO>)

    @WorkerThread
    @Query("DELETE FROM pending_google_people_to_delete")
    abstract fun deleteAll()
}
