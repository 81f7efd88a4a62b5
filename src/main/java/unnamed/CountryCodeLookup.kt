package unnamed

/**
 * Suspending check of whether a phone dialing code matches an ISO country code.
 */
interface CountryCodeLookup {

    suspend fun matchesCountry(countryPhoneCode: Int, countryIsoCode: String): Boolean

}
