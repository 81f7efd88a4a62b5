/*
 * Room data access object for a table of phone numbers stored as
 * MissedCallAssistantAutoReplyExclusionListDTO rows. Reads come back as a list, a set of numbers,
 * or LiveData that can be observed. addNewNumbers runs in one transaction: it reads the stored
 * numbers, removes them from the input and inserts only the rest.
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
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO

@Dao
abstract class MissedCallExclusionDao {
    @WorkerThread
    fun getNumbers(): HashSet<String> {
        return toNumberSet(getAll())
    }

    @WorkerThread
    @Query("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list")
    abstract fun getAll(): List<MissedCallAssistantAutoReplyExclusionListDTO>

    @AnyThread
    @Query("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list")
    abstract fun observeAll(): LiveData<List<MissedCallAssistantAutoReplyExclusionListDTO>>

    /**
     * With IGNORE, a row that conflicts with a table constraint is skipped rather than failing the
     * whole insert.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(items: Collection<MissedCallAssistantAutoReplyExclusionListDTO>): Array<Long>

    @WorkerThread
    @Transaction
    open fun addNewNumbers(phoneNumbers: Collection<String>) {
        val oldNumbersSet = getNumbers()
        // Copying into a HashSet also collapses duplicates within the input, e.g. input ["1", "1",
        // "2"] with "2" already stored inserts just one row for "1".
        val phoneNumberSet = HashSet(phoneNumbers)
        phoneNumberSet.removeAll(oldNumbersSet)
        insertAll(phoneNumberSet.map { MissedCallAssistantAutoReplyExclusionListDTO(0L, it) })
    }

    @WorkerThread
    fun containsNumber(phoneNumber: String): Boolean {
        // Numbers match as exact strings, so differently formatted versions of the same number
        // count as different.
        return findByNumber(phoneNumber) != null
    }

    @WorkerThread
    @Query("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list WHERE phone_number= :phone")
    abstract fun findByNumber(phone: String): MissedCallAssistantAutoReplyExclusionListDTO?

    @WorkerThread
    @Query("DELETE FROM missed_call_assistant_auto_reply_exclusion_list WHERE phone_number IN(:phones)")
    abstract fun deleteNumbers(phones: Set<String>)

    companion object {
        fun toNumberSet(items: Collection<MissedCallAssistantAutoReplyExclusionListDTO>): HashSet<String> {
            return items.mapTo(HashSet<String>()) { it.phoneNumber }
        }
    }
}
