package unnamed

/**
 * The phone number the app's call-state receiver saw for the current call, and the last one it saw.
 */
interface DetectedPhoneNumberProvider {
    val detectedPhoneNumber: String?

    val lastKnownPhoneNumber: String?

    companion object {
        /** Used when the app supplies none: no number is known. */
        val default: DetectedPhoneNumberProvider = object : DetectedPhoneNumberProvider {
            override val detectedPhoneNumber: String? = null
            override val lastKnownPhoneNumber: String? = null
        }
    }
}
