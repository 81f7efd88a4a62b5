/*
 * Room DAO for the free_gift_sent_sms table that inserts row batches and collects the stored phone
 * numbers.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO

@Dao
abstract class FreeGiftSentSmsDao2 {
    @WorkerThread
    @Insert
    abstract fun insertAll(items:Collection<FreeGiftSentSmsDTO>):Array<Long>

    @WorkerThread
    @Query("SELECT * FROM free_gift_sent_sms")
    abstract fun loadAll():List<FreeGiftSentSmsDTO>

    @WorkerThread
    fun getSentPhoneNumbers(): HashSet<String> {
        // Loads every row, so repeated phone numbers collapse into one set entry.
        return this.loadAll().map { it.phoneNumber }.toHashSet()
    }
}
