/*
 * Room DAO that suspends to look up one blocked number by exact phone number, or null if none
 * matches.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query

@Dao
interface BlockedNumberDao2 {
    @Query("SELECT * FROM blocked_number WHERE phone_number = :phoneNumber LIMIT 1")
    suspend fun findByPhoneNumber(phoneNumber: String): BlockedNumberEntity?
}
