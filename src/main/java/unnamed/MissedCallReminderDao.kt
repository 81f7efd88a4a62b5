/*
 * Room access to the missed_call_exact_time table, whose rows are read in timestamp order.
 * deleteExpiredReminders runs in one transaction: it deletes every expired row, then reads the
 * earliest remaining one, giving the caller the count removed and the next reminder to schedule.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class MissedCallReminderDao {
    /**
     * Returns the row with the smallest timestamp, or null when the table is empty.
     */
    @WorkerThread
    @Query("SELECT * FROM missed_call_exact_time  ORDER BY timestamp ASC LIMIT 1")
    abstract fun getNextReminder(): MissedCallExactTime?

    @WorkerThread
    @Transaction
    open fun deleteExpiredReminders(timestampInMs: Long): DeleteResult =
        DeleteResult(
            deleteBefore(timestampInMs),
            getNextReminder(),
        )

    /**
     * The bound is inclusive, so a row whose timestamp equals timestampInMs is deleted too.
     */
    @WorkerThread
    @Query("DELETE FROM missed_call_exact_time WHERE timestamp<=:timestampInMs")
    abstract fun deleteBefore(timestampInMs: Long): Int

    @WorkerThread
    @Query("DELETE FROM missed_call_exact_time")
    abstract fun deleteAll()

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertReminder(item: MissedCallExactTime): Long

    class DeleteResult(val numberDeleted: Int, val missedCallReminderExactTimeDTO: MissedCallExactTime?)
}
