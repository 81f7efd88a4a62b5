/*
 * Turns raw search text into an immutable query. create strips the text to digits, keeps a leading
 * plus, resolves a country prefix and metadata, then parses and formats the number through
 * PhoneHelper. Empty input or a lone plus returns early with no number. The normalized form exists
 * only for valid numbers, while the display form falls back to the resolved text.
 */
package com.dormezo.activities.search

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.CountryResolvingHelper
import unnamed.NonDigitRegex
import unnamed.PhoneHelper
import unnamed.PhoneHelper.PhoneNumberEx

data class TextQuery(
    val originalQuery: String?,
    val trimmedQuery: String,
    val isEmpty: Boolean,
    val normalizedQuery: String?,
    val isValidPhoneNumber: Boolean,
    val phoneNumber: PhoneNumberEx?,
    val countryMetadata: CountryResolvingHelper.CountryMetaData?,
    val formattedPhoneNumber: String
) {
    /**
     * For queries built by create this matches isEmpty, since both come from the stripped text.
     */
    val isBlank: Boolean = trimmedQuery.isEmpty()

    /** A blank query has nothing to look up, so its states need no holding back. */
    val isInstant: Boolean get() = isBlank

    /** Only a valid phone number goes to the server, whose intermediate states may be held back. */
    val isDelayable: Boolean get() = isValidPhoneNumber

    companion object {

        val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

        fun create(originalQuery: String?, countryPresenter: CountryPresenter?, countryPrefix: String?): TextQuery {
            // Removes whatever nonDigitRegex matches; null input becomes an empty string.
            val trimmedQueryRaw = originalQuery?.let { NonDigitRegex.nonDigitRegex.replace(it, "") } ?: ""
            // Leading whitespace is ignored, so input that starts with spaces and then "+" still
            // gets the plus.
            val trimmedQuery = if(originalQuery?.trimStart()?.startsWith("+") == true){
                "+$trimmedQueryRaw"
            }
            else {
                trimmedQueryRaw
            }
            val isEmptyQuery = trimmedQuery.isEmpty()

            // A lone "+" has no digits to parse, so it returns with isEmpty false and no number.
            if (isEmptyQuery || trimmedQuery == "+") {
                return TextQuery(
                    originalQuery = originalQuery,
                    trimmedQuery = trimmedQuery,
                    isEmpty = isEmptyQuery,
                    normalizedQuery = null,
                    isValidPhoneNumber = false,
                    phoneNumber = null,
                    countryMetadata = null,
                    formattedPhoneNumber = trimmedQuery
                )
            }
            val (resolvedQuery, countryMetaData) = resolveCountry(
                trimmedQuery = trimmedQuery,
                countryPresenter = countryPresenter,
                countryPrefix = countryPrefix
            )
            val phoneNumber = PhoneHelper.getPhoneEx(resolvedQuery)
            val formattedPhoneNumber = formatPhoneNumber(
                phoneNumberEx = phoneNumber,
                trimmedQuery = trimmedQuery
            )
            // Falls back to the resolved text when formatting yields null, so this is never null,
            // even for invalid numbers.
            val internationalFormattedPhoneNumber = PhoneHelper.formatNumber(resolvedQuery) ?: resolvedQuery

            return TextQuery(
                originalQuery = originalQuery,
                trimmedQuery = trimmedQuery,
                isEmpty = false,
                normalizedQuery = formattedPhoneNumber,
                isValidPhoneNumber = formattedPhoneNumber != null,
                phoneNumber = phoneNumber,
                countryMetadata = countryMetaData,
                formattedPhoneNumber = internationalFormattedPhoneNumber
            )
        }

        //keeps user input: if the user started typing with +, the + is kept even when the normalized number lacks it
        private fun formatPhoneNumber(phoneNumberEx: PhoneNumberEx?, trimmedQuery: String): String? {
            // This null return is what marks the whole query invalid in create.
            if (phoneNumberEx == null || !PhoneHelper.isValidPhone(phoneNumberEx.phoneNumber)) return null
            val origFormat = phoneNumberEx.normalizedPhoneNumber
            if (origFormat.startsWith("+")) return origFormat
            return if (trimmedQuery.startsWith("+"))
                "+$origFormat"
            else
                origFormat
        }

        private fun resolveCountry(
            trimmedQuery: String,
            countryPresenter: CountryPresenter?,
            countryPrefix: String?
        ): Pair<String, CountryResolvingHelper.CountryMetaData?> {
            // An explicit plus means the digits already carry a country code, so countryPrefix is
            // ignored.
            if (trimmedQuery.startsWith("+")) {
                return trimmedQuery to countryPresenter?.getCountryMetadataByPhone(trimmedQuery)
            } else if (countryPrefix.isNullOrEmpty()) {
                return trimmedQuery to null
            }

            val resolvedQuery = "+$countryPrefix$trimmedQuery"
            val inputCountryMetaData = countryPresenter?.getCountryMetadataByPhone("+$countryPrefix")
            val trunk = inputCountryMetaData?.trunk
            return when {
                // Example: prefix "44", digits "0201" and a trunk of "0" give metadata looked up
                // from "+44201", while the returned text stays "+440201" with the trunk kept.
                trunk != null && trimmedQuery.startsWith(trunk) -> {
                    val only = trimmedQuery.substring(trunk.length)
                    val countryMetaData = countryPresenter?.getCountryMetadataByPhone("+$countryPrefix$only")
                    resolvedQuery to countryMetaData
                }
                // A known country without a trunk may map the full number to more specific
                // metadata.
                trunk == null && inputCountryMetaData != null -> {
                    resolvedQuery to countryPresenter?.getCountryMetadataByPhone(resolvedQuery)
                }
                else -> resolvedQuery to inputCountryMetaData
            }
        }
    }
}
