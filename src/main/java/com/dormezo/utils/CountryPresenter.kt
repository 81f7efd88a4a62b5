/*
 * Resolves a phone number to country metadata by matching its longest known dialing prefix against
 * a map that CountryResolvingHelper.getCountryMapping fills once. loadCountriesMetaData must run
 * on a worker thread before any lookup can succeed. Until then, getCountryMetadataByPhone returns
 * null. A number without a leading "+" skips prefix matching and uses the country code stored in
 * PrefsStore.
 */
package com.dormezo.utils

import android.content.Context

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import unnamed.NonDigitRegex
import unnamed.PrefsStore

class CountryPresenter {

    private val countriesMap = ConcurrentHashMap<String, CountryResolvingHelper.CountryMetaData>()
    @Volatile
    private var isInitialized: Boolean = false

    private fun String.takePrefix(count: Int) = substring(startIndex = 0, endIndex = count)

    private fun lookupCountryMetadata(countryPhonePrefix: String) = countriesMap[countryPhonePrefix]

    @AnyThread
    fun getCountryMetadataByPhone(phoneNumber: String?) =
            if (phoneNumber.isNullOrEmpty() || !isInitialized) {
                null
            } else if (!phoneNumber.startsWith("+")) {
                //only digits may be passed, not code --> get code from pref
                countriesMap[PrefsStore.countryCode]
            } else {
                // Prefixes of the digits-only number are tried from longest to shortest, and the
                // first one found wins. For example, "+1 264-555" becomes "1264555", so if both
                // "1264" and "1" are keys, "1264" is returned.
                NonDigitRegex.nonDigitRegex.replace(phoneNumber, "").let { phoneNumberWithoutNonDigits ->
                    (phoneNumberWithoutNonDigits.length downTo 1)
                            .asSequence()
                            .map { phoneNumberWithoutNonDigits.takePrefix(it) }
                            .mapNotNull { lookupCountryMetadata(it) }
                            .firstOrNull()
                }
            }

    @WorkerThread
    @Synchronized
    fun loadCountriesMetaData(context: Context) {
        // Because the method is synchronized and checks this flag, a repeated or concurrent call
        // becomes a no-op after the first load.
        if (isInitialized) return

        val data = CountryResolvingHelper.getCountryMapping(context)
        countriesMap.putAll(HashMap(data))
        // The volatile flag is written after putAll, so a reader that sees true also sees the
        // filled map.
        isInitialized = true
    }

}
