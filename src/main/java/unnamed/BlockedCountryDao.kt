/*
 * Room lookup of a single blocked-country row by phone code and country code.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query

@Dao
interface BlockedCountryDao {

  @Query(
    "SELECT * FROM blocked_country WHERE phone_code = :phoneCode AND country_code = :countryCode LIMIT 1"
  )
  /**
   * Returns null when no row matches both values.
   */
  suspend fun findBlockedCountry(phoneCode: Int, countryCode: String): BlockedCountry?
}
