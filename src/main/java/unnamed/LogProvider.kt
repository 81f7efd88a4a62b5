package unnamed

// Abstraction for a logger provider

interface LogProvider {
    /**
     * Implementations expose a logger together with a PhoneNumberFormatter as config.
     */
    val logger: Logger6
    val config: PhoneNumberFormatter
}
