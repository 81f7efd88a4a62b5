/*
 * Parses, validates and formats phone numbers with libphonenumber, using the device's SIM or
 * network country when no region is given. parseNumber is shared by all of them: it tries the
 * number against a region and, failing that, as an international number, and keeps only plausible
 * results. normalizeNumber, e164 and formatNumber memoize their output per region and number in
 * ComputeCache instances, and each falls back to the raw input instead of throwing. Validation
 * parses twice, with and without a leading plus, and accepts a fixed set of number types.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder
import me.sync.common.debug.Debug
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneNumberHelper2 @Inject constructor(
    private val context: Context
) : PhoneNumberFormatter2 {

    /**
     * The libphonenumber singletons and the TelephonyManager are fetched on first use, not at
     * construction.
     */
    private val phoneNumberUtilLazy: Lazy<PhoneNumberUtil> = lazy { getPhoneNumberUtilInstance() }
    private val geocoderLazy: Lazy<PhoneNumberOfflineGeocoder> = lazy { PhoneNumberOfflineGeocoder.getInstance() }
    private val telephonyManagerLazy: Lazy<TelephonyManager> = lazy { context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    
    private val phoneNumberUtil get() = phoneNumberUtilLazy.value
    private val telephonyManager get() = telephonyManagerLazy.value
    /**
     * All three caches are keyed by the country name and the number, so each region gets its own
     * cached result.
     */
    private val digitsCache = ComputeCache<String, String>()
    private val nationalCache = ComputeCache<String, String>()
    private val e164Cache = ComputeCache<String, String>()
    /**
     * isSpecialCountry matches these sets; a listed region name or calling code forces
     * international format.
     */
    private val countryNames = setOf("UZ")
    private val countryCodes = setOf("998")

    private val defaultRegion: String
        get() {
            // Uses the SIM country when present, else the network country, uppercased with
            // Locale.ROOT so "us" becomes "US" whatever the device language.
            var simCardCountry = telephonyManager.simCountryIso
            if (TextUtils.isEmpty(simCardCountry)) {
                simCardCountry = telephonyManager.networkCountryIso
            }
            return simCardCountry.uppercase(Locale.ROOT)
        }

    override fun normalizeNumber(phoneNumber: String, countryName: String?): String {
        // A null country forms the key "null|number", so the region read from telephony at the
        // first computation is reused for later calls that give no country.
        return digitsCache.getOrCompute("$countryName|$phoneNumber") { 
            try {
                var phone = phoneNumber
                val numberPhone = parseNumber(phone, countryName)
                // Example: "+1 650-253-0000" formats to "+16502530000" and is stripped to
                // "16502530000"; if parsing or formatting throws, every non-digit is removed from
                // the raw input instead.
                phone = phoneNumberUtil.format(numberPhone, PhoneNumberUtil.PhoneNumberFormat.E164)
                phone.replace("[^0-9]".toRegex(), "")
            } catch (e: Exception) {
                phoneNumber.replace("[^0-9]".toRegex(), "")
            }
        }
    }

    override fun isValidMobileNumber(phone: String, countryName: String?): Boolean {
        // Tries the number as given first, then with a plus added, so digits that begin with a
        // country code can still pass.
        return isDialableNumber(phone, countryName, false) || isDialableNumber(phone, countryName, true)
    }

    override fun e164(phoneNumber: String, countryName: String?): String {
        return e164Cache.getOrCompute("$countryName|$phoneNumber") { 
            try {
                val numberPhone = parseNumber(phoneNumber, countryName)
                phoneNumberUtil.format(numberPhone, PhoneNumberUtil.PhoneNumberFormat.E164)
            } catch (e: Exception) {
                // Falls back to the unchanged input rather than a partial result.
                phoneNumber
            }
        }
    }

    override fun formatNumber(phone: String, countryName: String?): String {
        try {
            // Numbers starting with "*" skip parsing and caching entirely.
            if (phone.startsWith("*")) return phone
            return nationalCache.getOrCompute("$countryName|$phone") { 
                var phoneNumber = parseNumber(phone, countryName)
                var countryCode = getCountryCodeFor(countryName)
                // When the parsed country code differs from the region's calling code,
                // international format is used. Only matching numbers reach the special-country
                // check and then national format.
                if (!TextUtils.isEmpty(countryCode) && phoneNumber?.countryCode.toString() != countryCode) {
                    return@getOrCompute phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                }
                if (isSpecialCountry(countryCode, countryName)) {
                    return@getOrCompute phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                }
                phoneNumber = parseNumber(phone, countryName)
                phoneNumberUtil.format(
                    phoneNumber,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
            }
        } catch (e: Exception) {
            return phone
        }
    }

    override fun isSameNumber(firstNumber: String, secondNumber: String): Boolean {
        // Equality is judged on the digit-only forms from normalizeNumber.
        return normalizeNumber(firstNumber) == normalizeNumber(secondNumber)
    }

    private fun getCountryCodeFor(countryName: String?): String {
        // Gives the region's calling code as a string, for comparison with the parsed number's
        // code.
        val region = countryName ?: defaultRegion
        return phoneNumberUtil.getCountryCodeForRegion(region).toString()
    }

    private fun parseNumber(phoneNumberStr: String, countryName: String?): Phonenumber.PhoneNumber? {
        val region = countryName ?: defaultRegion
        
        // Star-prefixed input is parsed against the region and kept only if plausible; only this
        // path logs its errors.
        if (phoneNumberStr.startsWith("*")) {
            try {
                val number = phoneNumberUtil.parse(phoneNumberStr, region)
                if (number != null && isPlausibleNumber(number)) {
                    return number
                }
            } catch (e: Exception) {
                Debug.Logger.logError("Error", "this is the number:$phoneNumberStr $e")
            }
        } else {
            if (phoneNumberStr.startsWith("+")) {
                try {
                    // A leading plus carries the country code, so no default region is passed.
                    val number = phoneNumberUtil.parse(phoneNumberStr, "")
                    if (number != null && isPlausibleNumber(number)) {
                        return number
                    }
                } catch (e: Exception) {
                }
            } else {
                try {
                    // The digits are first read as a national number in the region; if that fails
                    // or is implausible, they are retried below with a plus prepended.
                    val number = phoneNumberUtil.parse(phoneNumberStr, region)
                    if (number != null && isPlausibleNumber(number)) {
                        return number
                    }
                } catch (e: Exception) {
                }
                
                // Retry as an international number
                try {
                    val number = phoneNumberUtil.parse("+$phoneNumberStr", "")
                    if (number != null && isPlausibleNumber(number)) {
                        return number
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Null means no path produced a plausible number; every caller formats inside a try block
        // that falls back to the input.
        return null
    }

    private fun isPlausibleNumber(phone: Phonenumber.PhoneNumber): Boolean {
        // Numbers that pass only the length-based possibility check are also accepted, so this is
        // looser than full validation.
        return phoneNumberUtil.isValidNumber(phone) || phoneNumberUtil.isPossibleNumber(phone)
    }

    private fun isDialableNumber(phone: String, countryName: String?, addPlus: Boolean): Boolean {
        if (TextUtils.isEmpty(phone)) return false
        
        try {
            // A plus is added only when requested and not already present.
            val phoneToTest = if (phone.startsWith("+") || !addPlus) phone else "+$phone"
            val numberProto = phoneNumberUtil.parse(phoneToTest, countryName ?: defaultRegion)
            val numberType = phoneNumberUtil.getNumberType(numberProto)
            
            return when (numberType) {
                PhoneNumberUtil.PhoneNumberType.MOBILE,
                PhoneNumberUtil.PhoneNumberType.FIXED_LINE,
                PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE,
                PhoneNumberUtil.PhoneNumberType.VOIP,
                PhoneNumberUtil.PhoneNumberType.PERSONAL_NUMBER,
                PhoneNumberUtil.PhoneNumberType.UAN,
                PhoneNumberUtil.PhoneNumberType.TOLL_FREE,
                PhoneNumberUtil.PhoneNumberType.PREMIUM_RATE,
                PhoneNumberUtil.PhoneNumberType.SHARED_COST,
                PhoneNumberUtil.PhoneNumberType.PAGER -> true

                // Types the metadata cannot classify are accepted if their length is possible;
                // VOICEMAIL and other unlisted types are rejected.
                PhoneNumberUtil.PhoneNumberType.UNKNOWN -> phoneNumberUtil.isPossibleNumber(numberProto)

                else -> false
            }
        } catch (e: Exception) {
            // Parse failures return false, and the message is logged only in debug builds.
            if (Debug.isDebug())
                Debug.Logger.logInfo("Debug", "Error : $e :: $phone")
            return false
        }
    }

    // Countries whose numbers are always shown in international format
    private fun isSpecialCountry(countryCode: String?, countryName: String?): Boolean {
        // Codes and names are compared ignoring case, and blank or null inputs never match.
        if (!countryCode.isNullOrBlank() && countryCodes.any { it.equals(countryCode, true) }) {
            return true
        }

        if (!countryName.isNullOrBlank() && countryNames.any { it.equals(countryName, true) }) {
            return true
        }

        return false
    }

    private fun getPhoneNumberUtilInstance(): PhoneNumberUtil {
        return PhoneNumberUtil.getInstance()
    }
}
