/*
 * Reduces a possibly URL-encoded phone string to digits and plus signs, or null.
 */
package unnamed

object PhoneNumberNormalizer {
    fun normalizePhoneNumber(str: String): String? {
        return extractDialableNumber(str)
    }

    fun extractDialableNumber(str: String): String? {
        return str.urlDecode()
            ?.replace("%2B", "+")
            ?.replace("[^\\d\\+]".toRegex(), "")
    }
}
