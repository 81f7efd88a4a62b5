/*
 * Turns dialer input into a server caller-ID lookup. The raw query is parsed into a phone number
 * and wrapped in a TextQuery. Only queries that pass the validity, length and connectivity checks
 * reach CallerIdSearcher. The search returns FoundOnServer when the result has a non-blank
 * iceContact name and hasDeviceContact() is false; every other path returns NotFoundAnywhere for
 * the original query.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain

import android.annotation.SuppressLint
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerSearchState
import com.dormezo.activities.search.CallerIdSearcher
import com.dormezo.activities.search.TextQuery
import com.dormezo.tools.Application
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.PhoneUtil
import javax.inject.Inject
import unnamed.PhoneHelper
import unnamed.PhoneHelper.PhoneNumberEx

class SearchServerUseCase @Inject constructor(
    val application: Application,
) {

    companion object {
        private const val MIN_CHARACTERS_TO_SEARCH = 3
    }

    /**
     * When the parsed number is valid, its national number becomes the query and its own country
     * code replaces the caller's prefix; for example, a number parsed with country code 44 sends
     * prefix "44" even if countryCodePrefix is "1". Otherwise the raw text is used with
     * countryCodePrefix.
     */
    private fun createTextQuery(
        phoneNumber: PhoneNumberEx?,
        query: String,
        countryPresenter: CountryPresenter,
        countryCodePrefix: String,
    ): TextQuery =
        if (PhoneHelper.isValidNumber(phoneNumber?.phoneNumber)) {
            TextQuery.create(
                originalQuery = phoneNumber?.phoneNumber?.nationalNumber?.toString(),
                countryPresenter = countryPresenter,
                countryPrefix = phoneNumber?.phoneNumber?.countryCode?.toString()
                    ?: countryCodePrefix,
            )
        } else {
            TextQuery.create(
                originalQuery = query,
                countryPresenter = countryPresenter,
                countryPrefix = countryCodePrefix,
            )
        }

    /**
     * Every condition must hold. Because && short-circuits, connectivity is checked only for
     * non-blank, number-like queries whose trimmed length is at least 3.
     */
    private fun isValidServerSearchQuery(textQuery: TextQuery): Boolean =
        !textQuery.isBlank &&
            textQuery.isValidPhoneNumber &&
            textQuery.trimmedQuery.length >= MIN_CHARACTERS_TO_SEARCH &&
            PhoneUtil.isInternetOn(application.context)

    @SuppressLint("MissingPermission")
    suspend fun execute(
        query: String,
        countryPresenter: CountryPresenter,
        countryCodePrefix: String,
        imageSize: Int,
        shouldUseLocalCache: Boolean = false,
    ): DialerSearchState {
        val phoneNumberEx = PhoneHelper.getPhoneEx(query)

        val textQuery = createTextQuery(
            phoneNumber = phoneNumberEx,
            query = query,
            countryPresenter = countryPresenter,
            countryCodePrefix = countryCodePrefix,
        )

        return if (isValidServerSearchQuery(textQuery)) {
            // orEmpty turns a null normalized query into an empty string.
            val contact = CallerIdSearcher.searchSuspending(
                textQuery.normalizedQuery.orEmpty(),
                null,
                imageSize = imageSize,
                shouldUseLocalCache = shouldUseLocalCache,
            )

            // A result that also matches a device contact, or that has no usable name, is reported
            // as not found.
            if (contact.hasDeviceContact() || contact.iceContact?.fullName.isNullOrBlank()) {
                DialerSearchState.NotFoundAnywhere(query = query)
            } else {
                DialerSearchState.FoundOnServer(
                    query = query,
                    searchResult = contact,
                )
            }
        } else {
            DialerSearchState.NotFoundAnywhere(query = query)
        }
    }
}
