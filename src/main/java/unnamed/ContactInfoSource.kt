package unnamed

/**
 * Either may be null, so callers must handle both being absent.
 */
interface ContactInfoSource {
    val primaryInfo: PhoneNumberNormalizer2?
    val secondaryInfo: PhoneNumberFallbackFormatter?
}
