/*
 * Filters device contacts by a text query, turns each matching phone number into a highlighted
 * result item, and sorts the items. searchContacts first drops contacts whose name and phones miss
 * the query. It then splits the rest into chunks of 100 that run as concurrent async children,
 * each building its own items and its own set of keys whose name hit is at index 0. Ids come from
 * a map that lives as long as the instance, so one phone keeps its id across searches. After all
 * chunks finish, the results are merged and sorted, and isCancelled is polled throughout, throwing
 * CancellationException.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.tools.Application
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ContactSearcher @Inject constructor(
    private val application: Application,
) {
    /**
     * Maps (contact key, trimmed raw number) to an id; it is concurrent because chunks write to it
     * in parallel, and with getOrPut a counter value may be drawn and discarded, so ids are unique
     * but can skip numbers.
     */
    private val pairIds = ConcurrentHashMap<Pair<String, String>, Long>()

    private val idCounter = AtomicLong()

    /**
     * The color is resolved once, on the first highlight, not when the class is built.
     */
    private val colorLazy = lazy {
        ActivityUtils.getColor(application.context, R.color.colorPrimary)
    }

    /**
     * A negative index means no hit, so the plain text is returned; otherwise query.length chars
     * from index are colored, e.g. "Anna Bell", index 5, query "Be" colors chars 5 and 6.
     */
    private fun highlight(
        text: String,
        index: Int,
        query: String,
    ): CharSequence {
        if (index < 0) {
            return text
        }

        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(getHighlightColor()),
                index,
                index + query.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun getHighlightColor() = colorLazy.value

    /**
     * Returns one item per kept, distinct phone, not one per contact; fabric gets the id,
     * highlighted name, displayed number, contact, normalized number and formatted number.
     */
    suspend fun searchContacts(
        contacts: List<SyncDeviceContact>,
        query: String,
        isCancelled: () -> Boolean,
        fabric: (Long, CharSequence, CharSequence, SyncDeviceContact, String, String) -> SpamCheckableContact,
    ): List<SpamCheckableContact> = coroutineScope {
        val filteredContacts = ArrayList<SpamCheckableContact>()
        val itemsThatMatchQueryOnBeginning = ConcurrentHashMap.newKeySet<String>()

        // A query without letters is also matched against the digits of phone numbers
        val isNumberQuery = query.firstOrNull { it.isLetter() } == null
        // E.g. "+1 (55" gives "155"; a query of only symbols gives an empty string, which turns
        // phone matching off in the first pass.
        val queryDigits = if (isNumberQuery) query.filter { c -> c.isDigit() } else ""

        val filteredFlavorContacts = contacts
            .mapNotNull { contact ->
                if (isCancelled()) {
                    throw CancellationException("Contact mapping was cancelled")
                }

                val name = contact.displayName?.trim() ?: return@mapNotNull null
                val phones = contact.phones ?: return@mapNotNull null

                // The name may match anywhere, ignoring case, but later highlighting uses a
                // word-start hit, so a contact kept here can still yield no items.
                val matches = TextUtils3.indexOfIgnoreCase(name, query) >= 0 ||
                    (queryDigits.isNotEmpty() && phones.any { phone ->
                        PhoneHelper.normalizePhone(phone.phone.number?.trim() ?: "")?.contains(queryDigits) == true
                    })

                if (matches) {
                    contact
                } else {
                    null
                }
            }

        // coroutineScope waits for every chunk and cancels the others if one throws; the chunks
        // run on the caller's dispatcher.
        val deferredResults = filteredFlavorContacts
            .chunked(100)
            .map { chunk ->
                async {
                    val localItems = ArrayList<SpamCheckableContact>()
                    val localStartsWithItems = HashSet<String>()
                    // Holds both raw and formatted forms already used for the current contact; it
                    // is cleared per contact below.
                    val localSeen = HashSet<String>(10)

                    chunk.forEach forEachContact@{ contact ->
                        if (isCancelled()) {
                            throw CancellationException("Contact mapping was cancelled")
                        }

                        val phones = contact.phones ?: return@forEachContact
                        val name = contact.displayName?.trim() ?: return@forEachContact
                        val contactKey = contact.contactKey ?: return@forEachContact
                        if (name.isEmpty() || phones.isEmpty()) return@forEachContact

                        val nameHit = TextUtils3.indexOfWordStart(name, query)
                        val displayName = highlight(name, nameHit, query)

                        // Only a hit at index 0 earns the prefix priority in sorting.
                        if (nameHit == 0) {
                            localStartsWithItems += contactKey
                        }

                        localSeen.clear()

                        phones.forEach forEachPhone@{ phone ->
                            val raw = phone.phone.number ?: return@forEachPhone

                            val normalized = raw.trim()
                            if (normalized.isBlank()) return@forEachPhone
                            if (!localSeen.add(normalized)) return@forEachPhone
                            val number = PhoneHelper.normalizePhone(normalized) ?: return@forEachPhone
                            val canonicalNumber = PhoneHelper.formatNumber(normalized) ?: return@forEachPhone
                            // Two raw spellings that format to the same string yield only one item
                            // for a contact.
                            if (canonicalNumber != normalized && !localSeen.add(canonicalNumber)) return@forEachPhone
                            // For number queries, the number is highlighted where it fuzzily
                            // matches; without such a match it is kept only if the name hit.
                            val phoneNumber: CharSequence = if (isNumberQuery) {
                                val matchRange = TextUtils3.fuzzyMatchRange(
                                    text = canonicalNumber,
                                    query = query,
                                    allowedCharactersSet = TextUtils3.getAllowedChars(),
                                )
                                // A missing or empty range counts as no number match.
                                if (matchRange != null && matchRange.first < matchRange.second) {
                                    SpannableString(canonicalNumber).apply {
                                        setSpan(
                                            ForegroundColorSpan(getHighlightColor()),
                                            matchRange.first,
                                            matchRange.second,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                                        )
                                    }
                                } else if (nameHit >= 0) {
                                    canonicalNumber
                                } else {
                                    return@forEachPhone
                                }
                            } else if (nameHit >= 0) {
                                canonicalNumber
                            } else {
                                return@forEachPhone
                            }

                            // The key uses the trimmed raw number, so a different spelling of the
                            // same number gets a different id.
                            val phoneId = pairIds.getOrPut(contactKey to normalized) { idCounter.getAndIncrement() }
                            localItems.add(
                                fabric(
                                    phoneId,
                                    displayName,
                                    phoneNumber,
                                    contact,
                                    number,
                                    canonicalNumber,
                                ),
                            )
                        }
                    }

                    Pair(localItems, localStartsWithItems)
                }
            }

        // awaitAll rethrows the first failure, including a chunk's CancellationException.
        val results = deferredResults.awaitAll()

        // Chunks are merged in input order before sorting.
        for ((items, startsWithItems) in results) {
            filteredContacts.addAll(items)
            itemsThatMatchQueryOnBeginning.addAll(startsWithItems)
        }

        // A cancel that arrives after the chunks finish still discards the results.
        if (isCancelled()) {
            throw CancellationException("Contact mapping was cancelled")
        }

        sortItems(filteredContacts, itemsThatMatchQueryOnBeginning)

        filteredContacts
    }

    private fun sortItems(
        items: ArrayList<SpamCheckableContact>,
        itemsThatMatchQueryOnBeginning: Set<String>,
    ) {
        items.sortWith { item1, item2 ->
            compareContacts(itemsThatMatchQueryOnBeginning, item1, item2)
        }
    }

    /**
     * Order: starred first, then keys with a prefix hit, then the untrimmed display name, then the
     * contact key, then id, which separates items that tie on everything else.
     */
    private fun compareContacts(
        itemsThatMatchQueryOnBeginning: Set<String>,
        item1: SpamCheckableContact,
        item2: SpamCheckableContact,
    ): Int {
        val isFavorite1 = item1.deviceContact.isStarred
        val isFavorite2 = item2.deviceContact.isStarred

        return when {
            isFavorite1 != isFavorite2 -> if (isFavorite1) -1 else 1
            else -> {
                val contains1 = itemsThatMatchQueryOnBeginning.contains(item1.deviceContact.contactKey)
                val contains2 = itemsThatMatchQueryOnBeginning.contains(item2.deviceContact.contactKey)

                when {
                    contains1 == contains2 -> {
                        // Then compare by name
                        var comparisonResult = TextUtils3.compareNames(item1.deviceContact.displayName, item2.deviceContact.displayName)

                        if (comparisonResult == 0) {
                            // Then compare by contact key
                            comparisonResult = TextUtils3.compareNames(item1.deviceContact.contactKey, item2.deviceContact.contactKey)

                            if (comparisonResult == 0) {
                                // Then compare by id
                                comparisonResult = item1.id.compareTo(item2.id)
                            }
                        }

                        comparisonResult
                    }

                    contains1 -> -1
                    else -> 1
                }
            }
        }
    }
}
