package unnamed

import javax.inject.Inject

/**
 * The countries whose calls are let through while foreign calls are blocked.
 */
class WhitelistCountryRepository @Inject constructor(
    private val dao: CountryWhitelistDao
) : CountryCodeMatcher {

    /**
     * A country matches only when a row has both this phone code and this ISO code.
     */
    override suspend fun matchesCountry(phoneCode: Int, countryCode: String): Boolean {
        return dao.findWhitelistedCountry(phoneCode, countryCode) != null
    }
}
