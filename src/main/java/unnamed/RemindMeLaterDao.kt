/*
 * Room data access object for the remind_me_later table. It inserts or replaces rows, reads one by
 * _id or by phone_number, lists all rows by remind_time with the earliest first, and deletes by
 * one id or by a collection of ids.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dormezo.db.remind_me_later.RemindMeLaterDTO

@Dao
abstract class RemindMeLaterDao {
    /**
     * A conflicting row is replaced, not rejected, and the returned Long is the row id that Room
     * reports.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(remindMeLaterDTO: RemindMeLaterDTO): Long

    @Query("SELECT * FROM remind_me_later WHERE _id= :id")
    @WorkerThread
    abstract fun getById(id: Long): RemindMeLaterDTO?

    @Query("SELECT * FROM remind_me_later WHERE phone_number = :phoneNumber")
    @WorkerThread
    abstract fun getByPhoneNumber(phoneNumber: String): RemindMeLaterDTO?

    @Query("SELECT * FROM remind_me_later ORDER BY remind_time ASC")
    @WorkerThread
    abstract fun getAllOrderedByRemindTime(): List<RemindMeLaterDTO>

    /**
     * Returns how many rows were deleted, which is 0 when no row has that id.
     */
    @Query("DELETE FROM remind_me_later WHERE _id = :id")
    @WorkerThread
    abstract fun deleteById(id: Long): Int

    @Query("DELETE FROM remind_me_later WHERE _id IN(:ids)")
    @WorkerThread
    abstract fun deleteByIds(ids: Collection<Long>): Int
}
