/*
 * Declares a Room DAO over pending_auto_reply, where rows are looked up and removed by their
 * phone_number column. takeByPhoneNumber combines the read and the delete in one transaction, so
 * the delete removes the same rows that were returned.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO

@Dao
abstract class PendingMissedCallAutoReplyDao {

    @WorkerThread
    @Query("SELECT * FROM pending_auto_reply WHERE phone_number=:phoneNumber")
    abstract fun getByPhoneNumber(phoneNumber: String): List<PendingMissedCallAutoReplyDTO>

    @WorkerThread
    @Insert
    abstract fun insert(item: PendingMissedCallAutoReplyDTO): Long

    @WorkerThread
    @Query("DELETE FROM pending_auto_reply WHERE phone_number=:phoneNumber")
    abstract fun deleteByPhoneNumber(phoneNumber: String): Int

    @WorkerThread
    @Query("DELETE FROM pending_auto_reply")
    abstract fun deleteAll(): Int

    @WorkerThread
    @Transaction
    open fun takeByPhoneNumber(phoneNumber: String): List<PendingMissedCallAutoReplyDTO> {
        val items: List<PendingMissedCallAutoReplyDTO> = getByPhoneNumber(phoneNumber)
        // With no matching rows the delete is skipped and an empty list is returned.
        if (items.isNotEmpty()) {
            deleteByPhoneNumber(phoneNumber)
        }
        return items
    }
}
