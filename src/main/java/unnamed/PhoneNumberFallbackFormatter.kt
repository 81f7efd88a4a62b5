package unnamed

/**
 * Looks up the caller name the host app knows for a normalized number (without the leading "+");
 * null when it knows none.
 */
fun interface PhoneNumberFallbackFormatter {
    fun formatNormalizedPhone(normalizedPhone: String): String?
}
