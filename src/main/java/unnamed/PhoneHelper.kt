/*
 * Turns raw phone strings into libphonenumber PhoneNumber objects and derives normalized digits,
 * display formats, validity, number type, region and short descriptions from them. Normalizing,
 * formatting and describing go through getPhone, which picks a star-number or regular parse and
 * falls back to App.instance.cidPhoneNumberHelper; validity, type and country lookups parse
 * directly against defaultRegion. Both defaultRegion and homeRegion are read from PrefsStore first
 * and from the TelephonyManager SIM or network country second, so results follow those settings.
 * normalizePhone memoizes per raw input in a shared cache, and the comparison helpers match
 * numbers by their trailing characters.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.logError
import com.dormezo.utils.timeMs
import java.io.Serializable
import java.util.Locale

object PhoneHelper {
    /**
     * One shared PhoneNumberUtil instance serves every parse, format and validity check below.
     */
    private val phoneUtil = PhoneNumberUtil.getInstance()

    // normalization results keyed by the raw input
    private val cache = BoundedCache<String, NormalizedPhoneNumberResult>(10000)
    /**
     * Resolved from App.instance on first access, so the application object must exist before any
     * region lookup reaches the telephony fallback.
     */
    private val telephonyManager by lazy {
        App.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * Returns the E.164 form of a parseable number with the characters matched by
     * NonDigitRegex.nonDigitRegex removed. Unparseable or star-prefixed input comes back
     * unchanged. With returnNullIfSeemInvalid, input that getPhone could not parse gives null
     * instead. Null or empty input returns null before the cache is touched.
     */
    @JvmStatic
    @JvmOverloads
    fun normalizePhone(phone: String?, returnNullIfSeemInvalid: Boolean = false): String? {
        val logKey = startLog("normalizePhone", "phone=$phone, returnNullIfSeemInvalid=$returnNullIfSeemInvalid")
        if (phone.isNullOrEmpty()) return null

        val cached = cache.get(phone)
        if (cached != null) {
            // The cache stores validity apart from the normalized string, so one entry answers
            // calls with either flag value.
            val cachedResult = if (returnNullIfSeemInvalid.not() || cached.isValid) cached.normalized else null
            endLog(logKey, cachedResult)
            return cachedResult
        }

        val phoneNumber = getPhone(phone)
        val isValid = phoneNumber != null
        val normalized = when {
            // Unparseable input is kept verbatim as its own normalized value and marked invalid.
            phoneNumber == null -> phone
            // Service codes starting with "*" stay raw even when they parse, so the star is kept
            // rather than replaced by the E.164 form.
            phone.startsWith("*") -> phone
            else -> NonDigitRegex.nonDigitRegex.replace(
                phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164),
                ""
            )
        }

        // The entry is written before the flag is applied, so a later call with the other flag
        // reuses this parse.
        cache.put(phone, NormalizedPhoneNumberResult(normalized, isValid))

        val result = when {
            returnNullIfSeemInvalid.not() || isValid -> normalized
            else -> null
        }
        endLog(logKey, result)
        return result
    }

    /**
     * Formats a number for display. The raw input comes back when it can't be parsed, starts with
     * "*", or formatting throws. Null or blank input gives null.
     */
    @JvmStatic
    @JvmOverloads
    fun formatNumber(
        phoneNumberStr: String?,
        format: PhoneNumberUtil.PhoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.NATIONAL
    ): String? {
        val logKey = startLog("formatNumber", "phoneNumberStr=$phoneNumberStr, format=$format")
        phoneNumberStr ?: return null
        if (phoneNumberStr.isBlank()) return null

        var phoneNumber = getPhone(phoneNumberStr) ?: return phoneNumberStr
        if (phoneNumberStr.startsWith("*")) return phoneNumberStr

        return try {
            val defaultRegion = defaultRegion
            val hasCountryCodePrefix = phoneNumberStr.startsWith("+")
            val digitsOnly = NonDigitRegex.nonDigitRegex.replace(phoneNumberStr, "")

            // Applies only to input typed without "+": it checks whether the default-region parse
            // treated all the typed digits as a national number.
            if (!hasCountryCodePrefix && digitsOnly.isNotEmpty() && defaultRegion != null) {
                val nationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                val nationalDigits = NonDigitRegex.nonDigitRegex.replace(nationalFormat, "")
                // Equality means the national format is just a leading "0" plus the typed digits.
                // In that case the digits are retried as an international number, and that reading
                // replaces phoneNumber when it passes the lenient check but is not valid for the
                // default region.
                if (nationalDigits == ("0$digitsOnly")) {
                    val possiblePhone =
                        parseValidNumber("+$digitsOnly", null)
                    if (possiblePhone != null && phoneUtil.isValidNumberForRegion(possiblePhone, defaultRegion).not()) {
                        parseValidNumber("+$digitsOnly", null)?.let { phoneNumber = it }
                    }
                }
            }

            // Branch order matters. A number in the default region uses the requested format. A
            // number not valid there gets INTERNATIONAL. Input that had "+" also gets
            // INTERNATIONAL. Only the rest use the requested format. Example: with default region
            // "US", a number with country code 44 fails both region checks, so it prints in
            // international form.
            val formatted = when {
                defaultRegion != null && isInRegion(phoneNumber, defaultRegion) ->
                    phoneUtil.format(phoneNumber, format)
                defaultRegion != null && phoneUtil.isValidNumberForRegion(phoneNumber, defaultRegion).not() ->
                    phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                hasCountryCodePrefix ->
                    phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                else ->
                    phoneUtil.format(phoneNumber, format)
            }
            endLog(logKey, formatted)
            formatted
        } catch (e: Throwable) {
            logThrowable(e)
            phoneNumberStr
        }
    }

    /**
     * Like normalizePhone but with no cache and no raw fallback: unparseable input yields null,
     * and the result keeps the parsed object next to its normalized string.
     */
    @JvmStatic
    fun getPhoneEx(phone: String?): PhoneNumberEx? {
        val logKey = startLog("getPhoneEx", "phone=$phone")
        if (phone.isNullOrEmpty()) return null

        val phoneNumber = getPhone(phone) ?: return null

        val normalizedPhone = if (phone.startsWith("*")) {
            phone
        } else {
            NonDigitRegex.nonDigitRegex.replace(
                phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164),
                ""
            )
        }

        val result = PhoneNumberEx(
            phoneNumber = phoneNumber,
            normalizedPhoneNumber = normalizedPhone
        )
        endLog(logKey, result)
        return result
    }

    /**
     * A lenient check: a number that is only possible for its country still counts, so
     * parseValidNumber accepts more than strict validation would.
     */
    @JvmStatic
    fun isValidPhone(phone: Phonenumber.PhoneNumber): Boolean {
        return phoneUtil.isValidNumber(phone) || phoneUtil.isPossibleNumber(phone)
    }

    /**
     * True for MOBILE and FIXED_LINE_OR_MOBILE numbers parsed against defaultRegion. When the
     * number can't be determined, because parsing throws or returns null, defaultIfNotDetermined
     * is returned.
     */
    @JvmStatic
    @JvmOverloads
    fun isValidMobileNumber(phone: String?, defaultIfNotDetermined: Boolean = false): Boolean {
        val logKey = startLog("isValidMobileNumber", "phone=$phone, defaultIfNotDetermined=$defaultIfNotDetermined")
        if (phone.isNullOrEmpty()) return false

        val result = try {
            val phoneNumber = parseNumberOrThrow(phone, defaultRegion)
            if (phoneNumber != null) {
                when (phoneUtil.getNumberType(phoneNumber)) {
                    PhoneNumberUtil.PhoneNumberType.MOBILE, PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE -> true
                    else -> false
                }
            } else {
                defaultIfNotDetermined
            }
        } catch (e: Throwable) {
            defaultIfNotDetermined
        }

        endLog(logKey, result)
        return result
    }

    fun isValidNumber(phone: Phonenumber.PhoneNumber?): Boolean {
        val logKey = startLog("isValidNumber(PhoneNumber)", "phone=$phone")
        val result = phone?.let { phoneUtil.isValidNumber(it) } ?: false
        endLog(logKey, result)
        return result
    }

    /**
     * A strict validity check. An explicit country overrides defaultRegion, and parse failures
     * count as invalid.
     */
    fun isValidNumber(phone: String?, country: String?): Boolean {
        val logKey = startLog("isValidNumber(String,String)", "phone=$phone, country=$country")
        if (phone.isNullOrEmpty()) return false

        val result = try {
            val region = country ?: defaultRegion
            phoneUtil.isValidNumber(phoneUtil.parse(phone, region))
        } catch (e: Throwable) {
            false
        }

        endLog(logKey, result)
        return result
    }

    private fun startLog(method: String, request: String): String? {
        return null
    }

    private fun endLog(logKey: String?, result: Any?) {
    }

    /**
     * Each input goes through normalizePhone without the invalid flag, so unparseable entries stay
     * in the list as raw text. Only empty strings, which normalize to null, are dropped.
     */
    fun normalizePhones(phones: Collection<String>): List<String> {
        val logKey = startLog("normalizePhones", "phonesSize=${phones.size}")
        val result = phones.mapNotNull { phone -> normalizePhone(phone) }
        endLog(logKey, result)
        return result
    }

    /**
     * A public parse wrapper that turns any parse failure into null.
     */
    fun parse(numberToParse: CharSequence, defaultRegion: String?): Phonenumber.PhoneNumber? {
        val logKey = startLog("parse", "numberToParse=$numberToParse, defaultRegion=$defaultRegion")
        return try {
            val phoneNumber = phoneUtil.parse(numberToParse, defaultRegion)
            endLog(logKey, phoneNumber)
            phoneNumber
        } catch (e: Throwable) {
            null
        }
    }

    @Throws(NumberParseException::class)
    private fun parseNumberOrThrow(number: String, region: String?): Phonenumber.PhoneNumber? {
        return phoneUtil.parse(number, region)
    }

    private fun parseDigitsNumber(phone: String, defaultRegion: String?): Phonenumber.PhoneNumber? {
        // Keeps only digits and '+', so "(020) 7123-4567 ext" becomes "02071234567" before parsing
        // against the given region.
        val digitsNumber = phone.filter { it.isDigit() || it == '+' }

        return try {
            phoneUtil.parse(digitsNumber, defaultRegion)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Chooses among several parse attempts, each accepted only if parseValidNumber's lenient check
     * passes. homeRegion is used as a calling code in digits: it is matched against the start of
     * the input and prepended after "+".
     */
    private fun parseRegularNumber(phoneNumberStr: String): Phonenumber.PhoneNumber? {
        val logKey = startLog("parseRegularNumber", "phoneNumberStr=$phoneNumberStr")
        val homeRegion = homeRegion?.takeIf { it.isNotBlank() }
        val defaultRegion = defaultRegion

        val nonDigitRegex = NonDigitRegex.nonDigitRegex.replace(phoneNumberStr, "")

        val result = when {
            // Input that already begins with "+" and the home calling code is parsed with the
            // default region passed along.
            homeRegion != null && phoneNumberStr.startsWith("+$homeRegion") ->
                parseValidNumber(phoneNumberStr, defaultRegion)
            // Any other "+" input is parsed as international with no region.
            phoneNumberStr.startsWith("+") -> parseValidNumber(phoneNumberStr, null)
            else -> {
                // Without "+", two readings are prepared: the digits as an international number,
                // and the raw text as a national number in the default region.
                val nonDigitWithPlusPhone = parseValidNumber("+$nonDigitRegex", null)
                val normalPhone = parseValidNumber(phoneNumberStr, defaultRegion)

                // Digits starting with the home code prefer the international reading, then the
                // national one, then the raw text with the home code prepended. The middle case
                // switches to the international reading only when the national reading is not
                // valid for the default region and the international one is strictly valid but
                // also foreign to it. Otherwise the national reading wins, then home code plus raw
                // text, then the international reading.
                when {
                    homeRegion != null && nonDigitRegex.startsWith(homeRegion) ->
                        nonDigitWithPlusPhone ?: normalPhone ?: parseValidNumber("+$homeRegion$phoneNumberStr", null)

                    // the number only fits the default region when read as international
                    normalPhone != null && defaultRegion != null
                        && phoneUtil.isValidNumberForRegion(normalPhone, defaultRegion).not()
                        && nonDigitWithPlusPhone != null && phoneUtil.isValidNumber(nonDigitWithPlusPhone)
                        && phoneUtil.isValidNumberForRegion(nonDigitWithPlusPhone, defaultRegion).not() ->
                        nonDigitWithPlusPhone

                    else -> normalPhone
                        ?: homeRegion?.let { parseValidNumber("+$it$phoneNumberStr", null) }
                        ?: nonDigitWithPlusPhone
                }
            }
        }

        endLog(logKey, result)
        return result
    }

    /**
     * Star numbers parse against defaultRegion after nullIfEmpty. Failures are logged as warnings
     * and return null.
     */
    private fun parseStarNumber(phoneNumberStr: String): Phonenumber.PhoneNumber? {
        return try {
            val region = defaultRegion?.nullIfEmpty()
            phoneUtil.parse(phoneNumberStr, region)
        } catch (th: Throwable) {
            Debug.Log.w("Phone", "Error: $th")
            null
        }
    }

    /**
     * Parse exceptions and numbers failing isValidPhone both end as null, so callers can chain
     * alternatives with the elvis operator.
     */
    private fun parseValidNumber(number: String, region: String?): Phonenumber.PhoneNumber? {
        try {
            val phoneNumber = phoneUtil.parse(number, region)
            if (isValidPhone(phoneNumber)) {
                return phoneNumber
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Returns a region's calling code as text, using the SIM or network country when no region is
     * given. libphonenumber yields "0" for unknown regions, which homeRegion filters out.
     */
    private fun getCountryCodeForRegion(countryName: String? = null): String {
        val logKey = startLog("_getCountryCode", "countryName=$countryName")
        val country = countryName ?: currentCountryName
        val result = phoneUtil.getCountryCodeForRegion(country).toString()
        endLog(logKey, result)
        return result
    }

    /**
     * Removes the characters matched by NonDigitRegex.nonDigitRegex and keeps at most the last
     * minLength of what remains. With the default 8, a 12-character result keeps its final 8,
     * while 6 characters are returned whole.
     */
    fun clearedPhoneForComparison(item1: String?, minLength: Int = 8): String? {
        val logKey = startLog("clearedPhoneForComparison", "item1=$item1, minLength=$minLength")
        if (item1.isNullOrEmpty()) return null

        val result = NonDigitRegex.nonDigitRegex.replace(item1, "").trim().let { digits ->
            when {
                digits.length < minLength -> digits
                else -> digits.takeLast(minLength)
            }
        }

        endLog(logKey, result)
        return result
    }

    /**
     * A region lookup that throws is logged and reported as null, which getPhoneDescription treats
     * as an unknown country.
     */
    private fun getRegionCodeForNumber(phoneNumber: Phonenumber.PhoneNumber): String? {
        return try {
            phoneUtil.getRegionCodeForNumber(phoneNumber)
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * Returns the region code, such as "US", of the number parsed against defaultRegion, not a
     * calling code. Parse errors are logged and give null.
     */
    fun getCountryCode(phoneNumberStr: String): String? {
        val logKey = startLog("getCountryCode(String)", "phoneNumberStr=$phoneNumberStr")
        return try {
            val result = parseNumberOrThrow(phoneNumberStr, defaultRegion)?.let { phoneUtil.getRegionCodeForNumber(it) }
            endLog(logKey, result)
            result
        } catch (e: Throwable) {
            logThrowable(e)
            null
        }
    }

    /**
     * Builds a Locale from the display language plus the given country only to read the localized
     * country name. For example, "DE" with an English locale gives "Germany".
     */
    fun getCountryDisplayNameByCountryCode(countryCode: String, defaultLocale: Locale): String {
        val logKey = startLog("getCountryDisplayNameByCountryCode", "countryCode=$countryCode, locale=$defaultLocale")
        val result = Locale(defaultLocale.language, countryCode).getDisplayCountry(defaultLocale)
        endLog(logKey, result)
        return result
    }

    /**
     * Maps a region code to its calling code text. For example, "GB" gives "44", and an unknown
     * code gives "0".
     */
    fun getCountryPrefixFromCountryCode(countryCode: String): String {
        val logKey = startLog("getCountryPrefixFromCountryCode", "countryCode=$countryCode")
        val result = phoneUtil.getCountryCodeForRegion(countryCode).toString()
        endLog(logKey, result)
        return result
    }

    //<editor-fold desc="phone util info">
    @get:SuppressLint("DefaultLocale")
    private val currentCountryName: String
        get() = synchronized(this) {
            val logKey = startLog("getCurrentCountryName", "from telephony manager")
            // The lookup is synchronized on the object. The SIM country is preferred, and the
            // network country is used when the SIM reports nothing; the result is uppercased to
            // match libphonenumber region codes.
            var countryIso = telephonyManager.simCountryIso

            if (TextUtils.isEmpty(countryIso)) {
                countryIso = telephonyManager.networkCountryIso
            }

            val result = countryIso.uppercase(Locale.ROOT)
            endLog(logKey, result)
            result
        }

    private val homeRegion: String?
        get() = (PrefsStore.countryCode.takeIf { it.isNotEmpty() }
            ?: try {
                // A stored preference wins. Otherwise the calling code of the device country is
                // used, and "0" for an unknown region becomes null.
                getCountryCodeForRegion().takeIf { it != "0" }
            } catch (e: Throwable) {
                // without a context the home region can't be determined
                Logger.logException("Context not initialized for TelephonyManager", e)
                null
            })

    private val defaultRegion: String?
        get() = (PrefsStore.countryName.takeIf { it.isNotEmpty() }
            ?: try {
                // The stored country name wins, otherwise the SIM or network country. An empty
                // value becomes null, so parsing proceeds without a region.
                currentCountryName.takeIf { it.isNotEmpty() }
            } catch (e: Throwable) {
                // without a context the default region can't be determined
                Logger.logException("Context not initialized for TelephonyManager", e)
                null
            })

    /**
     * "*" input goes to parseStarNumber and everything else to parseRegularNumber. Only when that
     * parse yields null is App.instance.cidPhoneNumberHelper asked.
     */
    fun getPhone(phoneNumberStr: String?): Phonenumber.PhoneNumber? {
        val logKey = startLog("getPhone", "phoneNumberStr=$phoneNumberStr")
        if (phoneNumberStr.isNullOrEmpty()) return null

        val phone = if (phoneNumberStr.startsWith("*")) {
            parseStarNumber(phoneNumberStr)
        } else {
            parseRegularNumber(phoneNumberStr)
        }

        if (phone != null) {
            endLog(logKey, phone)
            return phone
        }

        // fall back to the caller-id phone number helper
        val helperPhone = App.instance.cidPhoneNumberHelper.parseNumber(phoneNumberStr)
        endLog(logKey, helperPhone)
        return helperPhone
    }

    /**
     * Builds a line from the number type string, the separator, and then comma-joined place names.
     * It returns null when the input can't be parsed even as bare digits, or when neither a type
     * nor a place is known.
     */
    fun getPhoneDescription(context: Context, phone: String, separator: String = " \u2022 "): String? {
        val logKey = startLog("getPhoneDescription", "phone=$phone, separator=$separator")

        val regionToUse = PrefsStore.countryName.nullIfEmpty() ?: currentCountryName
        val phonenumber = getPhone(phone) ?: parseDigitsNumber(phone, regionToUse) ?: return null

        val code = getRegionCodeForNumber(phonenumber)?.nullIfEmpty()
        // A Locale with only a country gives that country's name in the device's default language.
        val country = (if (code != null) Locale("", code).displayCountry else null).nullIfEmpty()
        val geocoder = PhoneNumberOfflineGeocoder.getInstance()
        // The geocoder text is dropped when it merely repeats the region code or the country name.
        val description = geocoder.getDescriptionForNumber(phonenumber, Locale.getDefault())
            .takeUnless { it.equals(code, true) || it.equals(country, true) }
            .nullIfEmpty()

        // Only MOBILE and FIXED_LINE get a label. Other types, including FIXED_LINE_OR_MOBILE, add
        // no type.
        val type: String? = when (phoneUtil.getNumberType(phonenumber)) {
            PhoneNumberUtil.PhoneNumberType.MOBILE -> context.getString(R.string.com_dormezo_phone_type_mobile)
            PhoneNumberUtil.PhoneNumberType.FIXED_LINE -> context.getString(R.string.landline)
            else -> null
        }

        // place names without case-insensitive duplicates
        val places = ArrayList<String>()
        // The geocoder description, or the country name in its place, comes before the region
        // code. Case-insensitive duplicates are skipped, so a code such as "GB" is never listed
        // twice.
        for (item in listOfNotNull(description ?: country, code)) {
            if (places.none { it.equals(item, true) }) {
                places.add(item)
            }
        }

        val list = buildList {
            if (type != null) {
                add(type)
            }
            places.takeIf { it.isNotEmpty() }?.let { add(it.joinToString(", ")) }
        }

        val result = list.joinToString(separator).takeIf { it.isNotEmpty() }

        endLog(logKey, result)
        return result
    }

    fun getPhoneNumberType(phone: String?): PhoneNumberUtil.PhoneNumberType? {
        val logKey = startLog("getPhoneNumberType(String)", "phone=$phone")
        if (phone.isNullOrEmpty()) return null

        val result = try {
            parseNumberOrThrow(phone, defaultRegion)?.let { phoneUtil.getNumberType(it) }
        } catch (e: Throwable) {
            null
        }
        endLog(logKey, result)
        return result
    }

    /**
     * Returns the first entry, in the collection's iteration order, that passes both isSamePhone
     * and isNumberMatch with a result other than NO_MATCH or NOT_A_NUMBER. A null phone2 returns
     * null. Each scan's duration is logged at verbose level.
     */
    fun findMatchingNumber(numbers: Collection<String>, phone2: String?): String? {
        val logKey = startLog("isContains", "numbersSize=${numbers.size}, phone2=$phone2")
        if (phone2 == null) return null

        val startTime = currentTimeMs()
        val matchedPhone = numbers.firstOrNull {
            isSamePhone(it, phone2)
                && phoneUtil.isNumberMatch(it, phone2)
                .let { contains -> contains != PhoneNumberUtil.MatchType.NO_MATCH && contains != PhoneNumberUtil.MatchType.NOT_A_NUMBER }
        }
        Debug.Log.v(
            "CallLog",
            "isContains : ${timeMs(startTime)} :: ${numbers.size} :: $numbers :: $matchedPhone"
        )
        endLog(logKey, matchedPhone)
        return matchedPhone
    }

    /**
     * Compares first with the platform's PhoneNumberUtils.compare. If that fails, it removes the
     * NonDigitRegex matches and compares the last 8 characters when both strings have at least 8,
     * or exact equality otherwise. Example: if only digits remain, "020 7123 4567" and "+44 20
     * 7123 4567" both end in "71234567" and match.
     */
    fun isSamePhone(item1: String?, item2: String?): Boolean {
        val logKey = startLog("isEquals", "item1=$item1, item2=$item2")
        if (item1.isNullOrEmpty() || item2.isNullOrEmpty()) return false

        if (PhoneNumberUtils.compare(item1, item2)) {
            return true
        }

        val digits1 = NonDigitRegex.nonDigitRegex.replace(item1, "").trim()
        val digits2 = NonDigitRegex.nonDigitRegex.replace(item2, "").trim()

        val isSame = if (digits1.length >= 8 && digits2.length >= 8) {
            digits1.takeLast(8).equals(digits2.takeLast(8), true)
        } else {
            digits1 == digits2
        }
        endLog(logKey, isSame)
        return isSame
    }

    /**
     * confirms if the given [phoneNumber] is in the region specified by [homeRegion]
     */
    private fun isInRegion(phoneNumber: Phonenumber.PhoneNumber, homeRegion: String): Boolean {
        // The region is uppercased before lookup. getCountryCodeForRegion returns 0 for unknown
        // regions, and the check below never accepts 0.
        val currentRegion = homeRegion.uppercase(Locale.US)
        val countryCodeForCurrentRegion = phoneUtil.getCountryCodeForRegion(currentRegion)
        // Example: region "us" has calling code 1. A +1 number whose region resolves to "CA" is
        // rejected, while one resolving to "US" or to unknown "ZZ" is accepted.
        if (countryCodeForCurrentRegion != 0 && phoneNumber.countryCode == countryCodeForCurrentRegion) {
            // when the number's region is unknown, a matching country code is enough
            val regionCodeForNumber = phoneUtil.getRegionCodeForNumber(phoneNumber)
            return regionCodeForNumber == null || regionCodeForNumber.isBlank()
                || regionCodeForNumber == "ZZ"
                || regionCodeForNumber.equals(currentRegion, ignoreCase = true)
        }

        return false
    }
    //</editor-fold>

    data class PhoneNumberEx(
        val phoneNumber: Phonenumber.PhoneNumber,
        val normalizedPhoneNumber: String
    ) : Serializable {
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape, so stored instances stay readable after compatible changes.
         */
        companion object {
            private const val serialVersionUID: Long = -4833992
        }
    }

    /**
     * normalizePhone caches one of these per raw input. isValid records whether getPhone could
     * parse that input.
     */
    private data class NormalizedPhoneNumberResult(
        val normalized: String,
        val isValid: Boolean
    )
}
