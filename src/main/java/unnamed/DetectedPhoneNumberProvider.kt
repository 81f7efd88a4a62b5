package unnamed

/** The phone number of the current call as the phone's own call-state broadcasts saw it, if any. */
interface DetectedPhoneNumberProvider {
    val detectedPhoneNumber: String?
    val lastKnownPhoneNumber: String?

    companion object {
        /** Knows no number: the module's default when the app supplies no provider. */
        val default: DetectedPhoneNumberProvider = object : DetectedPhoneNumberProvider {
            override val detectedPhoneNumber: String? = null
            override val lastKnownPhoneNumber: String? = null
        }
    }
}
