/*
 * Parses, normalizes and classifies phone numbers with libphonenumber. When no region is given, it
 * uses the device's SIM or network country from TelephonyManager. format turns input into a
 * digits-only E.164 string and caches it per region and number. areSameNumber compares those
 * strings. parseNumber picks a parsing path from the number's first character. isMobileNumber
 * accepts almost every dialable number type.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneNumberValidator @Inject constructor(private val context: Context) : CidPhoneLookup {

    /**
     * Both helpers are fetched on first use; TelephonyManager is needed only when a caller passes
     * no region.
     */
    private val phoneNumberUtilLazy = lazy { loadPhoneNumberUtil() }
    private val phoneNumberUtil: PhoneNumberUtil by phoneNumberUtilLazy
    private val telephonyManagerLazy = lazy { loadTelephonyManager(this) }
    private val telephonyManager: TelephonyManager by telephonyManagerLazy

    private val formattedNumberCache = BoundedCache<String, String>() // Caches E164 formatting results
    private val parsedNumberCache = BoundedCache<String, String>()
    private val validityCache = BoundedCache<String, String>()

    private val countryIsoCodes = setOf("UZ")
    private val callingCodes = setOf("998")


    private companion object {
        fun loadPhoneNumberUtil(): PhoneNumberUtil {
            return PhoneNumberUtil.getInstance()
        }

        fun loadTelephonyManager(validator: PhoneNumberValidator): TelephonyManager {
            return validator.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }

        // If parsing fails, or parseNumber returns null and format throws, the raw input is kept
        // with everything but digits removed. For example, "+998 90 123-45-67" becomes
        // "998901234567" either way, because the E.164 plus is removed as well.
        fun PhoneNumberValidator.formatToE164(phone: String, countryName: String?, key: String): String {
            return try {
                phoneNumberUtil.format(
                    parseNumber(phone, countryName),
                    PhoneNumberUtil.PhoneNumberFormat.E164,
                ).replace("[^0-9]".toRegex(), "")
            } catch (_: Throwable) {
                phone.replace("[^0-9]".toRegex(), "")
            }
        }
    }

    /**
     * The key is built from a string template, so a null region gives a key such as
     * "null|901234567", kept apart from "UZ|901234567".
     */
    override fun format(phoneNumber: String, countryName: String?): String {
        // Keyed by the country name and the raw number, so each region gets its own cached result.
        return formattedNumberCache.getOrCompute("$countryName|$phoneNumber") {
            formatToE164(
                phone = phoneNumber,
                countryName = countryName,
                key = it,
            )
        }
    }

    /**
     * The number is tried first as typed, then with a leading + added. This way "998901234567" can
     * still be read as an international number when parsing it in the local region fails.
     */
    override fun isMobileNumber(phone: String, countryName: String?): Boolean =
        isMobileNumberFor(phone, countryName, false) ||
            isMobileNumberFor(phone, countryName, true)

    /**
     * A leading "*" selects short-code parsing and a leading "+" selects international parsing.
     * Anything else is parsed in the given region, or in the device region when none is given.
     */
    override fun parseNumber(phoneNumberStr: String, countryName: String?): PhoneNumber? {
        val resolvedCountry = countryName ?: getDefaultCountry()
        return when {
            phoneNumberStr.startsWith("*") ->
                parseShortCode(phoneNumberStr, resolvedCountry)

            phoneNumberStr.startsWith("+") ->
                parseInternational(phoneNumberStr)

            else -> parseNational(phoneNumberStr, resolvedCountry)
        }
    }

    /**
     * The comparison uses the digits-only output of format, so spacing, dashes or a leading + do
     * not make two numbers differ.
     */
    fun areSameNumber(firstNumber: String, secondNumber: String): Boolean {
        val normalizedFirst = format(firstNumber)
        val normalizedSecond = format(secondNumber)
        return normalizedFirst == normalizedSecond
    }

    private fun addPlusPrefix(phone: String, addPlus: Boolean): String =
        if (phone.startsWith("+") || !addPlus) phone else "+$phone"

    /**
     * libphonenumber expects region codes in upper case, for example "uz" becomes "UZ". If both
     * ISO values are empty, the region is "", and then only numbers that start with + can parse.
     */
    private fun getDefaultCountry(): String =
        // Prefer SIM country, fall back to network country.
        telephonyManager.simCountryIso.ifEmpty {
            telephonyManager.networkCountryIso
        }.uppercase()

    /**
     * A number that is only possible, meaning its length fits the region, is accepted even if it
     * is not a valid assigned number.
     */
    private fun PhoneNumber.isValidOrPossible(): Boolean =
        phoneNumberUtil.isValidNumber(this) || phoneNumberUtil.isPossibleNumber(this)

    /**
     * runCatching turns any parse exception into false. A number of UNKNOWN type still counts as
     * true when its length is possible.
     */
    fun isMobileNumberFor(
        phone: String,
        countryName: String?,
        addPlus: Boolean,
    ): Boolean = runCatching {
        if (phone.isEmpty()) return@runCatching false
        val ensPhone = addPlusPrefix(phone, addPlus)
        val resolvedCountry = countryName ?: getDefaultCountry()
        val number = phoneNumberUtil.parse(ensPhone, resolvedCountry)
        val numberType = phoneNumberUtil.getNumberType(number)
        numberType.isMobileType() ||
            (
                numberType ==
                    PhoneNumberUtil.PhoneNumberType.UNKNOWN &&
                    phoneNumberUtil.isPossibleNumber(number)
                )
    }.getOrDefault(false)

    /**
     * Besides MOBILE, the set includes fixed-line, toll-free, premium and pager types, so only
     * types left out of it, such as VOICEMAIL, give false here.
     */
    private fun PhoneNumberUtil.PhoneNumberType.isMobileType(): Boolean = this in setOf(
        PhoneNumberUtil.PhoneNumberType.MOBILE,
        PhoneNumberUtil.PhoneNumberType.FIXED_LINE,
        PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE,
        PhoneNumberUtil.PhoneNumberType.VOIP,
        PhoneNumberUtil.PhoneNumberType.PERSONAL_NUMBER,
        PhoneNumberUtil.PhoneNumberType.UAN,
        PhoneNumberUtil.PhoneNumberType.TOLL_FREE,
        PhoneNumberUtil.PhoneNumberType.PREMIUM_RATE,
        PhoneNumberUtil.PhoneNumberType.SHARED_COST,
        PhoneNumberUtil.PhoneNumberType.PAGER,
    )

    private fun parseInternational(phoneNumberStr: String): PhoneNumber? =
        runCatching {
            // An empty region works here only because the leading + carries the country code.
            phoneNumberUtil.parse(phoneNumberStr, "").takeIf { it.isValidOrPossible() }
        }.getOrNull()

    /**
     * If the number fails in the region, it is tried again with a + in front. A number that
     * already starts with a country code, such as 998..., is then read as international.
     */
    private fun parseNational(phoneNumberStr: String, countryName: String): PhoneNumber? =
        phoneNumberStr.tryParseValid(countryName) ?: "+$phoneNumberStr".tryParseValid("")

    /**
     * Unlike the other parsers, a failure here is logged before null is returned.
     */
    private fun parseShortCode(phoneNumberStr: String, countryName: String): PhoneNumber? {
        return try {
            phoneNumberUtil.parse(phoneNumberStr, countryName).takeIf { it.isValidOrPossible() }
        } catch (e: Throwable) {
            Debug.Log.e("Error", "this is the number: $phoneNumberStr $e")
            null
        }
    }

    /**
     * The number must be valid or possible; otherwise the result is null, and any parse exception
     * also gives null.
     */
    private fun String.tryParseValid(countryName: String?): PhoneNumber? {
        return runCatching {
            phoneNumberUtil.parse(this, countryName).takeIf { it.isValidOrPossible() }
        }.getOrNull()
    }
}
