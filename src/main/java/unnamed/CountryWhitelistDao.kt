/*
 * Room DAO that finds a whitelisted country row matching both phone code and country code, or null
 * when none matches.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CountryWhitelistDao {

    @Query("SELECT * FROM whitelist_country WHERE phone_code = :phoneCode AND country_code = :countryCode LIMIT 1")
    suspend fun findWhitelistedCountry(
        phoneCode: Int,
        countryCode: String
    ): WhitelistCountryEntity?

}
