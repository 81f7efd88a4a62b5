package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.time.LocalDate

/**
 * How many times each missed caller was part of a reminder on a day; the reminder stops naming a
 * caller once the count reaches its limit.
 */
@Dao
abstract class MissedCallTriggerDaoBase {

    @Query("DELETE FROM missed_call_trigger_count WHERE date < :date")
    @WorkerThread
    abstract fun deleteBeforeDate(date: LocalDate)

    /**
     * Null when none of the numbers has a count.
     */
    @Transaction
    @WorkerThread
    open fun getByPhoneNumbers(phoneNumbers: Set<String>): List<MissedCallTriggerCount>? =
        findByPhoneNumbers(phoneNumbers).takeIf { it.isNotEmpty() }

    @Query("SELECT * FROM missed_call_trigger_count WHERE phone_number IN (:phoneNumbers)")
    @WorkerThread
    abstract fun findByPhoneNumbers(phoneNumbers: Collection<String>): List<MissedCallTriggerCount>

    @Query("Select * FROM missed_call_trigger_count WHERE :date = date AND trigger_count >= :minCount ")
    @WorkerThread
    abstract fun findByDateAndMinCount(date: LocalDate, minCount: Int): List<MissedCallTriggerCount>

    /**
     * Numbers that were part of a reminder on [date] or on one of the [numberOfDaysBack] days before it.
     */
    @WorkerThread
    open fun getPhonesTriggered(date: LocalDate, numberOfDaysBack: Long): List<String> =
        (0..numberOfDaysBack).flatMap { findByDateAndMinCount(date.minusDays(it), 1) }.map { it.phoneNumber }

    /**
     * Counts one more reminder on [date] for every number of the pending batch (a count from an
     * earlier day starts again at 1), then drops the batch.
     */
    @Transaction
    @WorkerThread
    open fun upsert(date: LocalDate, pendingTriggerDao: MissedCallPendingTriggerDao, batchTagId: Long) {
        val phoneNumbers = pendingTriggerDao.getByBatchTagId(batchTagId).map { it.phoneNumber }.toSet()
        if (phoneNumbers.isNotEmpty()) {
            val existing = findByPhoneNumbers(phoneNumbers).associateBy { it.phoneNumber }
            insert(phoneNumbers.map { phoneNumber ->
                val current = existing[phoneNumber]
                if (current != null && current.date == date) {
                    MissedCallTriggerCount(current.rowId, phoneNumber, date, current.triggerCount + 1)
                } else {
                    MissedCallTriggerCount(current?.rowId ?: 0L, phoneNumber, date, 1)
                }
            })
        }
        pendingTriggerDao.deleteByBatchTagId(batchTagId)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @WorkerThread
    abstract fun insert(triggers: Collection<MissedCallTriggerCount>): Array<out Long>
}
