/*
 * Parses, validates, formats, compares and normalizes phone number strings with libphonenumber's
 * PhoneNumberUtil, using PrefsStore.countryName as the default region and PrefsStore.countryCode
 * to spot numbers written with the stored calling code. parseNumber is the shared entry point:
 * formatNumber, getPhoneNumberInfo and normalizeCached call it and derive their output from the
 * PhoneNumber it returns, falling back to the raw string or null when it returns null.
 * normalizeCached keeps each result in a process-wide LRU cache keyed by the raw string, so repeat
 * calls skip parsing, and normalizeNumbers runs it over a collection. Parse failures are either
 * swallowed or sent to ErrorReporter.reportDebug, so callers get null, false or their input back
 * instead of exceptions.
 */
package com.dormezo.helpers

import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import android.util.LruCache
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import unnamed.ErrorReporter
import unnamed.NonDigitRegex
import unnamed.PrefsStore
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Suppress("unused", "MemberVisibilityCanBeInternal")
object PhoneNumberHelper {

    /**
     * Wraps normalized phone number with original phone number.
     * This is used in {@link #getPhoneNumberInfo(String)} in order to maintain characteristics of original phone number along with its normalized version.
     */
    class PhoneNumberInfo(@JvmField val phoneNumber: Phonenumber.PhoneNumber, @JvmField val normalizedPhoneNumberStr: String) : Serializable {

        companion object;

        /**
         * Two infos are equal only when both the parsed PhoneNumber and the normalized string
         * match, the same two fields hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PhoneNumberInfo) {
                return false
            }
            if (this.phoneNumber != other.phoneNumber) {
                return false
            }
            return if (this.normalizedPhoneNumberStr != other.normalizedPhoneNumberStr) {
                false
            } else true

        }

        override fun hashCode(): Int {
            // Sum of the two field hashes; equal infos always give equal sums because equals
            // compares exactly these fields.
            return phoneNumber.hashCode() + normalizedPhoneNumberStr.hashCode()
        }

        override fun toString(): String {
            return "$phoneNumber normalized:$normalizedPhoneNumberStr"
        }
    }

    /**
     * Shared by every normalizeCached call; LruCache counts each entry as size 1 by default, so it
     * holds up to 10000 numbers and evicts the least recently used one beyond that.
     */
    private val cache = LruCache<String, CacheEntry>(10000)

    /**
     * Formats the number with the given format if it is valid for the user's country, or as an international number if it is from another country.
     * Numbers from other countries use {@link PhoneNumberUtil.PhoneNumberFormat#INTERNATIONAL}
     */
    /**
     * Only the digits of the text, e.g. "+1 (555) 010-2030" gives "15550102030"; null stays null.
     */
    @JvmStatic
    fun keepOnlyDigits(text: String?): String? = text?.filter { it.isDigit() }

    /**
     * Returns null for null or empty input, and the input unchanged when parseNumber rejects it,
     * when it starts with "*", or when formatting throws. A parsed number that is not valid for
     * the stored region is formatted INTERNATIONAL whatever phoneNumberFormat says; otherwise the
     * requested format is used, NATIONAL by default.
     */
    @JvmOverloads
    @JvmStatic
    fun formatNumber(phone: String?, phoneNumberFormat: PhoneNumberFormat = PhoneNumberFormat.NATIONAL): String? {
        if (phone == null || phone.isEmpty()) {
            return null
        }

        val phoneUtil = PhoneNumberUtil.getInstance()
        val parsedPhoneNumber = try {
            val parsedNumber = parseNumber(phone) ?: return phone
            if (phone.startsWith("*")) {
                return phone
            }

            // An empty countryName skips the region check, so every parsed number then gets the
            // caller's format.
            val countryName = PrefsStore.countryName
            if (countryName.isNotEmpty() && !phoneUtil.isValidNumberForRegion(parsedNumber, countryName)) {
                return phoneUtil.format(parsedNumber, PhoneNumberFormat.INTERNATIONAL)
            }
            parsedNumber
        } catch (e: Exception) {
            ErrorReporter.reportDebug(e)
            return phone
        }

        return phoneUtil.format(parsedPhoneNumber, phoneNumberFormat)
    }

    /**
     * Parses with the stored region as default, so a number without "+" takes that region's
     * calling code; a parse failure is reported and gives null.
     */
    @JvmStatic
    fun getRegionCode(phoneNumberStr: String): String? {
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            val parsedPhoneNumber = phoneUtil.parse(phoneNumberStr, PrefsStore.countryName)
            return PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedPhoneNumber)
        } catch (e: Exception) {
            ErrorReporter.reportDebug(e)
            return null
        }

    }

    /**
     * Display name in the device's default language, e.g. "DE" with an English default locale
     * gives "Germany".
     */
    @JvmStatic
    fun getCountryName(countryCode: String): String {
        return Locale(Locale.getDefault().language, countryCode).displayCountry
    }

    /**
     * Region lookup and naming in one step; any exception is reported and turned into null.
     */
    @JvmStatic
    fun getCountryNameForNumber(phoneNumber: PhoneNumber): String? {
        try {
            val regionCodeOfNumber = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber)
            return getCountryName(regionCodeOfNumber)
        } catch (e: Exception) {
            ErrorReporter.reportDebug(e)
            return null
        }

    }

    /**
     * Parses a string into a parsed PhoneNumber object using {@link PhoneNumberUtil}
     */
    @JvmStatic
    fun parseNumber(numberStr: String?): PhoneNumber? {
        if (numberStr == null || numberStr.isEmpty()) {
            return null
        }

        // Picks one strategy by prefix: "*" numbers are accepted once they parse, without a
        // validity check; "+" numbers, with or without the stored calling code, must pass
        // isValidNumber; bare numbers try the stored region first and then a "+" prefix with no
        // region. Returns null when no strategy yields an accepted number, and every parse
        // exception is swallowed.
        val phoneUtil = PhoneNumberUtil.getInstance()
        if (numberStr.startsWith("*")) { // support phone number starting with *
            try {
                val parsedNumber = phoneUtil.parse(numberStr, PrefsStore.countryName)
                if (parsedNumber != null) {
                    return parsedNumber
                }
            } catch (ignore: Exception) {
            }

        } else if (numberStr.startsWith("+" + PrefsStore.countryCode)) {
            try {
                val parsedNumber = phoneUtil.parse(numberStr, PrefsStore.countryName)
                if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
                    return parsedNumber
                }
            } catch (ignore: Exception) {
            }

        } else if (numberStr.startsWith("+")) {
            try {
                // An empty region is accepted here because the leading "+" carries the calling
                // code.
                val parsedNumber = phoneUtil.parse(numberStr, "")
                if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
                    return parsedNumber
                }
            } catch (ignore: Exception) {
            }

        } else {
            try {
                val parsedNumber = phoneUtil.parse(numberStr, PrefsStore.countryName)
                if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
                    return parsedNumber
                }
            } catch (ignore: Exception) {
            }


            // try without country
            try {
                // Bare digits are retried as if dialled with "+", so their leading digits are read
                // as a calling code when the stored region gave no valid number.
                val parsedNumber = phoneUtil.parse("+$numberStr", "")
                if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
                    return parsedNumber
                }
            } catch (ignore: Exception) {
            }

        }

        return null
    }

    /**
     * Gets {@link PhoneNumberInfo} object which wraps a parsed PhoneNumber object along with a normalized phone number string.
     */
    @JvmStatic
    fun getPhoneNumberInfo(numberStr: String?): PhoneNumberInfo? {
        if (numberStr == null || numberStr.isEmpty()) {
            return null
        }

        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val phoneNumber = parseNumber(numberStr) ?: return null
        // Star-prefixed input keeps its raw text; other numbers become E.164 text such as
        // "+15550102030" with NonDigitRegex's pattern removed, the same rule normalizeCached
        // applies, but without its cache.
        val normalizedPhoneNumberStr = if (numberStr.startsWith("*")) {
            numberStr
        } else {
            val phoneNumberStr = phoneNumberUtil.format(phoneNumber, PhoneNumberFormat.E164)
            NonDigitRegex.nonDigitRegex.replace(phoneNumberStr, "")
        }

        return PhoneNumberInfo(phoneNumber, normalizedPhoneNumberStr)
    }


    @JvmStatic
    fun getNumberType(phoneNumberStr: String?): PhoneNumberType? {
        if (phoneNumberStr == null || phoneNumberStr.isEmpty()) {
            return null
        }

        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            // Parses without validating, so any parseable string yields a type, possibly UNKNOWN;
            // parse failures return null without being reported.
            val phoneNumber = phoneUtil.parse(phoneNumberStr, PrefsStore.countryName)
            return phoneUtil.getNumberType(phoneNumber)
        } catch (ignore: Exception) {
            return null
        }

    }


    @JvmStatic
    fun findMatchingNumber(numbers: Collection<String>, numberToMatch: String?): String? {
        // Each candidate accepted by isSameNumber is checked with isNumberMatch; if that check
        // rejects it, later candidates are tried.
        for (number in numbers) {
            if (isSameNumber(number, numberToMatch)) {
                val match = PhoneNumberUtil.getInstance().isNumberMatch(number, numberToMatch)
                // EXACT_MATCH, NSN_MATCH and SHORT_NSN_MATCH all accept the candidate, and the
                // first accepted one wins, so the collection's iteration order decides between
                // several matches.
                if (match !== PhoneNumberUtil.MatchType.NO_MATCH && match !== PhoneNumberUtil.MatchType.NOT_A_NUMBER) {
                    return number
                }

            }
        }

        return null
    }

    /**
     * Determines if two numbers are the same, assuming if the last 7 digits are the same they are from the same number.
     */
    @JvmStatic
    fun isSameNumber(number: String?, contactNumber: String?): Boolean {
        if (number == null || contactNumber == null) {
            return false
        }

        // Android's loose comparison answers first; the suffix rule below runs only when it says
        // no.
        if (PhoneNumberUtils.compare(number, contactNumber)) {
            return true
        }

        var numberStripped = NonDigitRegex.nonDigitRegex.replace(number, "")
        numberStripped = numberStripped.trim { it <= ' ' }

        var contactNumberStripped = NonDigitRegex.nonDigitRegex.replace(contactNumber, "")
        contactNumberStripped = contactNumberStripped.trim { it <= ' ' }

        // With at least 7 characters on both sides only the last 7 are compared, e.g. if stripping
        // leaves "15550102030" and "5550102030", both end in "0102030" and match; shorter strings
        // must be equal in full.
        return if (numberStripped.length >= 7 && contactNumberStripped.length >= 7) {
            val lastXDigitsNumber = numberStripped.substring(numberStripped.length - 7)
            val lastXDigitsContactNumber = contactNumberStripped.substring(contactNumberStripped.length - 7)
            lastXDigitsNumber.equals(lastXDigitsContactNumber, ignoreCase = true)
        } else {
            numberStripped == contactNumberStripped
        }


    }

    @JvmOverloads
    @JvmStatic
    fun isMobileNumber(phoneNumberStr: String?, defaultOnError: Boolean = false): Boolean {
        if (phoneNumberStr == null || phoneNumberStr.isEmpty()) {
            return false
        }

        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            val phoneNumber = phoneUtil.parse(phoneNumberStr, PrefsStore.countryName)
            val numberType = phoneUtil.getNumberType(phoneNumber)
            // FIXED_LINE_OR_MOBILE, which the library uses where it cannot separate the two, also
            // counts as mobile; parse failures return defaultOnError, while null or empty input is
            // always false.
            return numberType == PhoneNumberType.MOBILE || numberType == PhoneNumberType.FIXED_LINE_OR_MOBILE
        } catch (e: Exception) {
            return defaultOnError
        }

    }

    @JvmStatic
    fun isValidNumber(phoneNumber: PhoneNumber?): Boolean {
        return if (phoneNumber == null) {
            false
        } else PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)
    }

    /**
     * @param region region code used when parsing the phone number
     */
    @JvmStatic
    fun isValidPhoneNumber(phoneNumberStr: String?, region: String?): Boolean {
        if (phoneNumberStr == null) {
            return false
        }

        try {
            // A null region works only for numbers written with a leading "+"; otherwise parse
            // throws and the method returns false.
            val phoneNumber = PhoneNumberUtil.getInstance().parse(phoneNumberStr, region)
            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)
        } catch (ignore: Exception) {
        }

        return false
    }

    /**
     * Normalize the given phone number. In order to be more efficient, using caching. Caches results.
     * @return normalized number (or the given string if it could not be parsed), or null if the given string is null, or if a valid number is required and the number could not be parsed
     */
    @JvmOverloads
    @JvmStatic
    fun normalizeCached(phoneNumberStr: String?, requiredValidNumber: Boolean = false): String? {
        if (phoneNumberStr == null) {
            return null
        }

        // A hit skips parsing entirely; the entry stores validity separately, so one cached result
        // serves both requiredValidNumber modes.
        val cacheEntry = cache[phoneNumberStr]
        if (cacheEntry != null) {
            return if (!requiredValidNumber || cacheEntry.isValid) cacheEntry.normalized else null
        }

        val phoneUtil = PhoneNumberUtil.getInstance()
        val parsedNumber = parseNumber(phoneNumberStr)
        // Valid here means only that parseNumber accepted the number, so a "*" number counts as
        // valid once it parses.
        val numberIsValid = parsedNumber != null


        // Numbers starting with "*" and unparseable numbers are kept verbatim; only parsed numbers
        // are rewritten as E.164 with NonDigitRegex's pattern removed.
        val normalizedPhoneNumber = if (parsedNumber == null || phoneNumberStr.startsWith("*")) {
            phoneNumberStr
        } else {
            val phoneNumber = phoneUtil.format(parsedNumber, PhoneNumberFormat.E164)
            NonDigitRegex.nonDigitRegex.replace(phoneNumber, "")
        }

        // Stored before the requiredValidNumber filter, so an unparseable number is cached with
        // its raw text and later calls without that flag still get it back.
        cache.put(phoneNumberStr, CacheEntry(normalizedPhoneNumber, numberIsValid))

        return if (!requiredValidNumber || numberIsValid) normalizedPhoneNumber else null
    }

    @JvmStatic
    fun normalizeNumbers(phones: Collection<String>): List<String> {
        val normalizedNumbers = ArrayList<String>()
        for (rawNumber in phones) {
            // With the default requiredValidNumber of false, non-null input never yields null, so
            // unparseable entries are kept verbatim and the output follows the input's iteration
            // order.
            val normalizedNumber = normalizeCached(rawNumber)
            if (normalizedNumber != null) {
                normalizedNumbers.add(normalizedNumber)
            }
        }

        return normalizedNumbers
    }


    /**
     * Normalized text plus whether parseNumber succeeded, so the requiredValidNumber filter can
     * still be applied on a cache hit.
     */
    private class CacheEntry constructor(val normalized: String, val isValid: Boolean)

    /**
     * Region code to calling code as text, e.g. "US" gives "1"; the library returns 0 for a region
     * it does not know, giving "0".
     */
    fun getCountryCallingCode(countryCode: String): String {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode).toString()
    }

    /**
     * Unlike parseNumber, applies no validity check and no prefix handling; every exception
     * becomes null.
     */
    fun parseNumberOrNull(numberToParse: CharSequence, defaultRegion: String): PhoneNumber? {
        return try {
            PhoneNumberUtil.getInstance().parse(numberToParse, defaultRegion)
        } catch (e: Exception){
            null
        }
    }

    class CountryCode(
            @JvmField
            var interCode: String? = null,
            @JvmField
            var localCode: String? = null,
            @JvmField
            var interPrefix: String? = null) : Parcelable {

        /**
         * Compares all three nullable fields, the same ones hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CountryCode) {
                return false
            }
            if (interCode != other.interCode) {
                return false
            }
            if (localCode != other.localCode) {
                return false
            }
            return if (interPrefix != other.interPrefix) false else true
        }

        override fun hashCode(): Int {
            // 31-multiplier combination of the three fields, with 0 standing for a null field.
            var result = interCode?.hashCode() ?: 0
            result = 31 * result + (localCode?.hashCode() ?: 0)
            result = 31 * result + (interPrefix?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CountryCode(interCode=$interCode, localCode=$localCode, interPrefix=$interPrefix)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CountryCode> {
                // Reads the three strings in the order writeToParcel writes them; changing one
                // order without the other would swap fields.
                override fun createFromParcel(parcel: Parcel) = CountryCode(parcel.readString(), parcel.readString(), parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<CountryCode>(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(interCode)
            out.writeString(localCode)
            out.writeString(interPrefix)
        }

        /**
         * Only strings are written, so no content flags are reported.
         */
        override fun describeContents() = 0
    }
}
