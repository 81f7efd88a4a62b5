/*
 * Phone number operations (normalize, format, E.164, mobile validity and sameness); each one
 * except the comparison can take a country name.
 */
package unnamed

interface PhoneNumberFormatter2 {

    fun normalizeNumber(phoneNumber: String, countryName: String? = null): String

    fun formatNumber(phone: String, countryName: String? = null): String

    fun isValidMobileNumber(phone: String, countryName: String? = null): Boolean

    fun e164(phoneNumber: String, countryName: String? = null): String

    fun isSameNumber(firstNumber: String, secondNumber: String): Boolean
}
