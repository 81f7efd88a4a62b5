package unnamed

/**
 * Suspending, so callers must check matches from within a coroutine.
 */
interface CountryCodeMatcher {

    /**
     * Checks if the [phoneCode] matches the [countryCode].
     */
    suspend fun matchesCountry(phoneCode: Int, countryCode: String): Boolean
}
