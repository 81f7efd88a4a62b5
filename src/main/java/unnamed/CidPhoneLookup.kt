package unnamed

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * Phone number parsing and formatting for caller ID, by the device's country unless one is given.
 */
interface CidPhoneLookup {
    fun format(phoneNumber: String, countryName: String? = null): String

    fun isMobileNumber(phone: String, countryName: String? = null): Boolean

    /**
     * Null when the number is neither valid nor possible.
     */
    fun parseNumber(phoneNumberStr: String, countryName: String? = null): PhoneNumber?

    companion object {
        fun isPossibleNumber(lookup: CidPhoneLookup, phoneNumber: String): Boolean =
            lookup.parseNumber(phoneNumber) != null
    }
}
