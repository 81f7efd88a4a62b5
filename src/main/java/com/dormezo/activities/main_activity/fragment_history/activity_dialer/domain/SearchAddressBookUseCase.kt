/*
 * Searches device contacts for a dialer query in two ways and merges the results. Each non-blank
 * phone number is fuzzy-matched against the query in its own coroutine on the Default dispatcher.
 * Names are matched by checking keys of a precomputed keypad-digit map for the query's keypad
 * form. Every result carries a colored span and the caller-id entity found by one batch database
 * lookup. The merged list is deduplicated by contact key and digits, then wrapped in a success
 * state, or null when nothing matched.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerSearchItem
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerSearchState
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.ContactCache
import unnamed.TextUtils3
import unnamed.digitsOnly
import unnamed.toDialableNumber
import unnamed.toKeypadDigits
import unnamed.toNormalizedNumber
import kotlinx.coroutines.Dispatchers

class SearchAddressBookUseCase @Inject constructor() {

    /**
     * Holds the CallerIdDBManager object itself; no instance is created.
     */
    private val dbManager = CallerIdDBManager

    /**
     * Colors the part of the contact's name matching the query in keypad digits, falling back to
     * the plain display name when there is no match.
     */
    private fun getHighlightedName(
        deviceContact: SyncDeviceContact,
        query: String,
        @ColorInt highlightedTextColor: Int
    ): CharSequence {
        val matchData = deviceContact.getMatchedTitleT9(query) ?: return deviceContact.displayName.orEmpty()
        val originalText = matchData.second
        var startHighlightIndex = matchData.first

        // shift the match start past the non-alphanumeric characters of the original text
        for (i in originalText.indices) {
            // Example: for "J. Li" with match start 2, '.' at 1 moves the start to 3, then ' ' at
            // 2 moves it to 4, the 'i'.
            if (!originalText[i].isLetterOrDigit()) {
                if (i <= startHighlightIndex) startHighlightIndex++
            }
        }

        val reducedText = SpannableString(originalText)
        reducedText.setSpan(
            ForegroundColorSpan(highlightedTextColor),
            startHighlightIndex,
            startHighlightIndex + query.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return reducedText
    }

    // index of the query within the contact's name in keypad digits, paired with the original name
    private fun SyncDeviceContact.getMatchedTitleT9(query: String): Pair<Int, String>? {
        // An empty query never matches, so the name stays unhighlighted.
        if (query.isEmpty()) return null
        val index = displayName?.toKeypadDigits()
            ?.indexOf(query, ignoreCase = true)
            ?.takeIf { it >= 0 } ?: return null
        return index to displayName.orEmpty()
    }

    /**
     * Keeps the first item for each pair of contact key and digits-only number, preserving order,
     * so number matches (added first) win over name matches for the same number.
     */
    internal fun deduplicateItems(items: List<DialerSearchItem>): List<DialerSearchItem> {
        val existingItems: MutableSet<Pair<String, String>> = mutableSetOf()
        val list = mutableListOf<DialerSearchItem>()
        items.forEach {
            val normalizedNumberSequence = it.originalPhoneNumber.digitsOnly()
            val pair = it.deviceContact.contactKey to normalizedNumberSequence
            if (existingItems.add(pair))
                list += it
        }
        return list
    }

    private fun createHighlightedPhoneNumber(
        phoneNumber: String,
        matchRange: Pair<Int, Int>,
        @ColorInt highlightedTextColor: Int
    ): CharSequence {
        val reducedText = SpannableString(phoneNumber)
        // Colors the half-open range [first, second) of the formatted number.
        reducedText.setSpan(
            ForegroundColorSpan(highlightedTextColor),
            matchRange.first,
            matchRange.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return reducedText
    }

    @SuppressLint("MissingPermission")
    suspend fun execute(
        query: String,
        deviceContactsManager: ContactCache,
        t9ToContactMap: ConcurrentHashMap<String, SyncDeviceContact>,
        @ColorInt highlightedTextColor: Int
    ): DialerSearchState? = withContext(Dispatchers.Default) {
        // Contacts without phones are dropped, and a null cache result gives an empty list.
        val deviceContacts: List<SyncDeviceContact> = deviceContactsManager.getContacts()?.filter {
            !it.phones.isNullOrEmpty()
        } ?: CopyOnWriteArrayList()

        // Normalized, distinct numbers are gathered so the caller-id database is queried once for
        // all contacts.
        val phoneNumbers = deviceContacts
            .flatMap { it.phones.orEmpty() }
            .mapNotNull {
                it.phone.number?.trim()
                    ?.takeIf { x -> x.isNotBlank() }
                    ?.toNormalizedNumber()
            }
            .distinct()

        // Entries are keyed by their stored number; lookups below use each number's normalized
        // form, so an entity attaches only when the two strings are equal.
        val existingNumbers = dbManager.getEntitiesByPhones(phoneNumbers)
            .filter { !it.phoneNumber.isNullOrBlank() }
            .associateBy { it.phoneNumber.orEmpty() }
        // Set when any number's match range covers the whole formatted number.
        var foundExactMatch = false

        val deferredList = mutableListOf<Deferred<DialerSearchItem?>>()

        // Chunks are walked one after another without waiting, so every coroutine is launched
        // before the awaitAll below.
        deviceContacts.chunked(100)
            .forEach {
                it.forEach { deviceContact ->
                    deviceContact.phones?.forEach { phoneSyncField ->
                        phoneSyncField.phone.number?.trim()?.takeIf { it.isNotBlank() }?.let {
                            // One coroutine per phone number, on the Dispatchers.Default context. All of them
                            // are awaited together below.
                            deferredList += async {
                                val formattedNumber = it.toDialableNumber() ?: return@async null
                                val fuzzyMatchRange = TextUtils3.fuzzyMatchRange(
                                    formattedNumber,
                                    query,
                                    TextUtils3.getAllowedChars()
                                ) ?: return@async null
                                // An empty range produces no item.
                                if (fuzzyMatchRange.first < fuzzyMatchRange.second) {
                                    // Example: formatted number "5550100" with range (0, 7) spans
                                    // the full length and counts as exact.
                                    if (fuzzyMatchRange.first == 0 && fuzzyMatchRange.second == formattedNumber.length) foundExactMatch =
                                        true
                                    val normalizedPhoneNumber = it.toNormalizedNumber()
                                    DialerSearchItem(
                                        originalPhoneNumber = it,
                                        formattedName = deviceContact.displayName.orEmpty(),
                                        formattedPhone = createHighlightedPhoneNumber(
                                            formattedNumber,
                                            fuzzyMatchRange,
                                            highlightedTextColor
                                        ),
                                        deviceContact = deviceContact,
                                        callerIdEntity = existingNumbers[normalizedPhoneNumber]
                                    )
                                } else null
                            }
                        }
                    }
                }
            }

        // awaitAll returns results in launch order, so number matches follow contact and phone
        // order.
        val resultList = deferredList.awaitAll().filterNotNull().toMutableList()

        val t9Query = query.toKeypadDigits()
        // A query with no keypad-digit form skips the name search entirely.
        if (t9Query.isNotBlank()) {
            // Any key containing the keypad query qualifies, e.g. key "5646" contains "64".
            t9ToContactMap.keys.forEach { correspondingT9 ->
                if (correspondingT9.contains(t9Query)) {
                    t9ToContactMap[correspondingT9]?.phones?.forEach { phoneSyncField ->
                        phoneSyncField.phone.number?.trim()?.takeIf { it.isNotBlank() }?.let { originalNumber ->
                            originalNumber.toDialableNumber()?.let { t ->
                                val normalizedPhoneNumber =
                                    originalNumber.toNormalizedNumber()
                                val contactName =
                                    getHighlightedName(t9ToContactMap[correspondingT9]!!, query, highlightedTextColor)
                                // Name matches highlight the name and keep the formatted phone
                                // number unhighlighted.
                                resultList += DialerSearchItem(
                                    originalPhoneNumber = originalNumber,
                                    formattedName = contactName,
                                    formattedPhone = t,
                                    deviceContact = t9ToContactMap[correspondingT9]!!,
                                    callerIdEntity = existingNumbers[normalizedPhoneNumber]
                                )
                            }
                        }
                    }
                }
            }
        }

        val deduplicated = deduplicateItems(resultList)

        // Returning null rather than an empty state tells the caller the address book had no
        // match.
        if (deduplicated.isNotEmpty()) {
            DialerSearchState.SuccessFoundOnAddressBook(query, deduplicated, foundExactMatch)
        } else {
            null
        }
    }
}
