package unnamed

import com.dormezo.caller_id.db.CallerIdDBManager
import javax.inject.Inject

/**
 * Repository for blocked countries.
 */
class BlockedCountryRepository @Inject constructor(
    private val dao: BlockedCountryDao
) : CountryCodeLookup {

    companion object {
        private val TAG = BlockedCountryRepository::class.java.simpleName
    }

    /**
     * A country matches only when a row has both this phone code and this ISO code, here or in the
     * app's own block list.
     */
    override suspend fun matchesCountry(countryPhoneCode: Int, countryIsoCode: String): Boolean {
        // Check if country is blocked
        return dao.findBlockedCountry(countryPhoneCode, countryIsoCode) != null ||
            CallerIdDBManager.isSpamCountryAsync(countryPhoneCode, countryIsoCode) == true
    }
}
