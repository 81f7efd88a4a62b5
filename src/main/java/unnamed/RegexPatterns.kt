package unnamed

/**
 * Patterns the app cleans text with.
 */
object RegexPatterns {

    /** Everything in a phone number that is neither a digit nor the leading plus. */
    private val phoneNumberCleanup = Regex("[^+0-9]")

    fun phoneNumberCleanupRegex(): Regex = phoneNumberCleanup
}
