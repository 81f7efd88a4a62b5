/*
 * Cleans phone numbers taken from URL-encoded strings. normalizePhoneNumber decodes the value and
 * keeps only digits and '+'. The formatter extensions return the number as is, or in formatted
 * form, only when isValidMobileNumber accepts it.
 */
package unnamed

import android.os.Bundle
import android.service.notification.StatusBarNotification
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

fun extractPhoneNumber(value: String?): String? = value.normalizePhoneNumber()

fun decodePhoneNumber(value: String?): String? = value.decodeUrlEncodedPhone()


fun String?.normalizePhoneNumber(): String? = urlDecode()
    ?.replace("%2B", "+")
    ?.replace(Regex("[^\\d\\+]"), "")

private fun String?.decodeUrlEncodedPhone(): String? = urlDecode()?.replace("%2B", "+")

fun String?.urlDecode(): String? {
    if (this == null) return null
    return try {
        URLDecoder.decode(this, StandardCharsets.UTF_8.toString())
    } catch (e: Throwable) {
        logError(e)
        this
    }
}

val StatusBarNotification.extra: Bundle?
    get() = notification.extras

fun PhoneNumberFormatter2.validatePhoneNumber(value: String?): String? {
    // Null, and values of two characters or fewer, skip validation and give null.
    if (value != null && value.length > 2) {
        if (isValidMobileNumber(value)) {
            return value
        }
        // Retry with the formatted form of the number
        val formatted = formatNumber(value)
        if (isValidMobileNumber(formatted)) {
            return formatted
        }
    }
    return null
}

fun PhoneNumberFormatter2.normalizeAndValidate(value: String?): String? {
    val normalized = value.normalizePhoneNumber()
    return validatePhoneNumber(normalized)
}
