/*
 * Room DAO that keeps pending missed-call trigger rows grouped under a batch id. Each insert first
 * drops rows for other dates, then draws a new id from PrefsStore and writes one row per number
 * under it. Callers use the returned id to read or delete that batch. The insert method is
 * synchronized and transactional, so the purge and the insert commit together.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.time.LocalDate

@Dao
abstract class MissedCallPendingTriggerDao {

    @Synchronized
    @WorkerThread
    @Transaction
    open fun insertPendingTriggers(
        regIds: HashSet<String>,
        date: LocalDate
    ): Long {
        // Runs before the insert, so only rows for the current date remain alongside the new
        // batch.
        deleteOtherDates(date = date)
        val batchId = PrefsStore.nextMissedCallsPendingTriggerId()
        insertAll(items = regIds.map {
            MissedCallPendingTrigger(
                0L,
                pendingBatchTagId = batchId,
                phoneNumber = it,
                date = date,
            )
        })
        return batchId
    }

    /**
     * REPLACE means a row that conflicts on a unique key overwrites the existing one rather than
     * failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @WorkerThread
    abstract fun insertAll(items: List<MissedCallPendingTrigger>)

    @Query("DELETE FROM missed_call_pending_trigger WHERE pending_batch_tag_id = :pendingBatchTagId")
    @WorkerThread
    abstract fun deleteByBatchTagId(pendingBatchTagId: Long): Int

    @Query("DELETE FROM missed_call_pending_trigger  WHERE :date != date")
    @WorkerThread
    abstract fun deleteOtherDates(date: LocalDate)

    @Query("SELECT * FROM missed_call_pending_trigger WHERE pending_batch_tag_id = :pendingBatchTagId")
    @WorkerThread
    abstract fun getByBatchTagId(pendingBatchTagId: Long): List<MissedCallPendingTrigger>

}
