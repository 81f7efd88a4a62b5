/*
 * Room data-access object for the top_spammers table: lookups, block-flag updates, merging a fresh
 * spammer list into stored rows, and chunked deletion by phone number. The merge keeps each stored
 * row's id and blocked flag, so loading a new list does not reset a block choice already saved.
 */
package unnamed

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class TopSpammersDao {

    @WorkerThread
    @Query("SELECT * FROM top_spammers WHERE phone_number= :phoneNumber")
    internal abstract fun getByPhoneNumber(phoneNumber: String): TopSpammerEntity?

    @WorkerThread
    @Query("UPDATE top_spammers SET is_blocked = :block WHERE _id = :topSpammersDTOId")
    internal abstract fun updateBlockedById(topSpammersDTOId: Long, block:Boolean): Int

    /**
     * Returns true only when the update changed at least one row, which means a row with that
     * rowId exists.
     */
    @WorkerThread
    fun setBlocked(topSpammersDTO: TopSpammerEntity, block:Boolean): Boolean {
        return updateBlockedById(topSpammersDTO.rowId, block) > 0
    }

    @WorkerThread
    @Query("SELECT * FROM top_spammers")
    internal abstract fun getAll(): List<TopSpammerEntity>

    @AnyThread
    @Query("SELECT * FROM top_spammers")
    internal abstract fun getAllLive(): LiveData<List<TopSpammerEntity>>

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insert(item: TopSpammerEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertAll(item: Collection<TopSpammerEntity>)

    @WorkerThread
    @Update
    protected abstract fun update(item: TopSpammerEntity): Int

    /**
     * Runs as one transaction. Incoming items that match a stored phone number take over its rowId
     * and isBlocked, which changes the caller's objects, and are then updated. Unmatched items are
     * inserted with REPLACE. Stored rows that are absent from the input are kept.
     */
    @WorkerThread
    @Transaction
    open fun mergeTopSpammers(topSpammers: List<TopSpammerEntity>) {
        val all = getAll()
        if (all.isEmpty()) {
            insertAll(topSpammers)
        } else {
            val map = HashMap<String, TopSpammerEntity>(all.size)
            all.forEach {
                map[it.phoneNumber] = it
            }

            topSpammers.forEach { item ->
                val dbValue = map[item.phoneNumber]
                if (dbValue != null) {
                    item.rowId = dbValue.rowId
                    item.isBlocked = dbValue.isBlocked
                    update(item)
                } else {
                    insert(item)
                }
            }
        }

    }

    @WorkerThread
    @Query("DELETE FROM top_spammers WHERE phone_number IN (:phoneNumbersToRemove)")
    protected abstract fun deleteByPhoneNumbers(phoneNumbersToRemove:Collection<String>): Int

    @WorkerThread
    @Transaction
    open fun deleteByPhoneNumbersChunked(phoneNumbersToRemove:Set<String>) {
        if(phoneNumbersToRemove.isNotEmpty()) {
            // Batches of 999 keep each IN list within SQLite's classic limit of 999 bound
            // parameters per statement. For example, 2500 numbers run as 999, 999 and 502.
            phoneNumbersToRemove.asSequence().chunked(999).forEach {
                deleteByPhoneNumbers(it)
            }
        }
    }

}
