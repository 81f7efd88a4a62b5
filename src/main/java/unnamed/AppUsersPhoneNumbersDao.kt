/*
 * Room DAO over the app_users_phone_numbers table, used as a cache of distinct phone numbers.
 * cachePhoneNumbers collects unique non-null numbers from a phone-info response and passes them to
 * replaceAll, and phoneNumbers reads the stored rows back as a set.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import com.dormezo.db.DBProvider
import com.dormezo.db.app_users_phone_numbers.AppUsersPhoneNumbersDTO
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse

@Dao
abstract class AppUsersPhoneNumbersDao {

    @get:WorkerThread
    val phoneNumbers: HashSet<String>
        get() {
            val list = HashSet<String>()
            list.addAll(getAllUsers().map { it.phoneNumber })
            return list
        }

    @WorkerThread
    @Insert
    abstract fun insertAll(items: Collection<AppUsersPhoneNumbersDTO>): Array<Long>

    @WorkerThread
    @Query("DELETE FROM app_users_phone_numbers")
    abstract fun deleteAll(): Int

    /**
     * Runs in one transaction, so readers never see the table empty between the delete and the
     * insert, and a failed insert rolls the delete back.
     */
    @WorkerThread
    @Transaction
    open fun replaceAll(items: Collection<AppUsersPhoneNumbersDTO>) {
        deleteAll()
        insertAll(items)
    }

    @WorkerThread
    @Query("SELECT * FROM app_users_phone_numbers")
    abstract fun getAllUsers(): List<AppUsersPhoneNumbersDTO>

    companion object {

        @WorkerThread
        fun cachePhoneNumbers(dcGetPhoneInfoResponse: DCGetPhoneInfoResponse) {
            val mecards = dcGetPhoneInfoResponse.data?.mecards
            // Null data, null mecards or an empty list leave the table untouched.
            if (mecards?.isNotEmpty() == true) {
                val distinctPhoneNumbers = HashSet<String>()
                mecards.forEach {
                    // return@forEach skips only the current phone when its value is null.
                    it.phones?.forEach { phone ->
                        distinctPhoneNumbers.add(phone.value ?: return@forEach)
                    }
                }
                // Keeps the old cache when no mecard carried a usable number, instead of wiping
                // it.
                if (distinctPhoneNumbers.isEmpty()) return
                val dtoList =
                    distinctPhoneNumbers.map { AppUsersPhoneNumbersDTO(0L, it) }
                DBProvider.getInstance().getAppUsersPhoneNumbersDao().replaceAll(dtoList)
            }
        }
    }
}
