package unnamed

/**
 * Either getter may return null, so callers must handle both being absent.
 */
interface ContactInfoSource {
    fun getPrimaryInfo(): PhoneNumberNormalizer2?
    fun getSecondaryInfo(): SecondaryContactInfo?
}
