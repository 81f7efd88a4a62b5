/*
 * Builds the history screen's data in one IO-bound pass. It syncs caller ids from the device call
 * log, reads recent caller ids and searches from the database, and drops stale caller ids. Each
 * remaining call is placed in one call-type list plus an "all" list, and searches go in their own
 * list. Every list is sorted newest first, and call rows are replaced by enriched versions. The
 * result is an EnumMap of pages to date-sectioned items. With no calls left, only searches are
 * sectioned, or an empty result is returned.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import android.annotation.SuppressLint
import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment.HistoryFragmentPage
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.activities.main_activity.fragment_history.RecentResult
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.tools.Application
import com.dormezo.utils.Debug
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.date_generator.DateNameFormattingUtils
import com.dormezo.utils.timeMs
import com.dormezo.utils.withIoContext
import java.util.ArrayList
import java.util.Calendar
import java.util.EnumMap
import java.util.HashMap
import javax.inject.Inject
import unnamed.CallLogReader
import unnamed.PhoneHelper
import unnamed.PhoneNumberHelper2

/**
 * Loads the recent call and search history shown in the history pages.
 */
class LoadRecentUseCase @Inject constructor(
        private val application: Application,
        private val enrichContactsUseCase: EnrichContactsUseCase,
) {

    /**
     * Holds the singleton database object itself, so every query below goes through the same
     * shared instance.
     */
    private val dbManager: CallerIdDBManager = CallerIdDBManager

    /**
     * allResults holds every wrapper in input order, and each wrapper also appears in exactly one
     * of the three call-type lists.
     */
    data class Classification(
            val outgoing: ArrayList<ContactIdEntityWrapper>,
            val incoming: ArrayList<ContactIdEntityWrapper>,
            val missed: ArrayList<ContactIdEntityWrapper>,
            val allResults: ArrayList<ContactIdEntityWrapper>,
    )

    private fun getContext() = application.context

    /**
     * Compares b to a, so newer rows come first: timestamps 100 and 200 sort as 200, then 100.
     */
    private val compareByTimestampDescending = Comparator<ContactIdEntityWrapper> { a, b ->
        b.timestamp.compareTo(a.timestamp)
    }

    // ── Public API ──────────────────────────────────────────────────────

    /**
     * Performs all loading on an IO thread and returns a [RecentResult].
     */
    @SuppressLint("MissingPermission")
    suspend operator fun invoke(): RecentResult = withIoContext {
        // Start time that both log lines measure their elapsed time from.
        val t0 = currentTimeMs()
        Debug.Log.v("CallLog", "LoadRecentUseCase readFromDeviceIfNeeded :: time = ${timeMs(t0)}")

        // Runs before the database read below, so that read comes after the sync.
        CallLogReader.syncCallerIdsFromCallLog(getContext())

        // A null from the database is treated as no rows.
        val dbCallerIds = (dbManager.getRecentCallerIdItems() ?: emptyList())
        val filtered = CallLogReader.removeStaleCallerIds(getContext(), dbCallerIds)

        val recentSearchList = dbManager.getRecentSearches() ?: emptyList()

        // With no caller ids left, only searches can be shown, so the grouping and enrichment
        // steps are skipped.
        if (filtered.isEmpty()) {
            return@withIoContext buildEmptyResult(recentSearchList)
        }

        val classification = classifyCallerIds(filtered)

        val groupedPageToDataMap = groupAndSortByCallType(classification, recentSearchList)

        // allResults was sorted in place by the grouping step, so enrichment receives the
        // newest-first order.
        val enrichedAll = enrichContactsUseCase.enrichContacts(classification.allResults)
        // Each call row is swapped for the enriched wrapper with the same id, found by a linear
        // search, and kept as is when none matches. Search rows are not enriched.
        val enrichedPageToDataMap = groupedPageToDataMap.mapValues { (page, list) ->
            if (page == HistoryFragment.HistoryFragmentPage.RECENT_SEARCHES) list
            else list.map { wrapper ->
                enrichedAll.firstOrNull { it.id == wrapper.id } ?: wrapper
            }.toCollection(ArrayList())
        }

        val pageToDataMap = buildPageToUiItems(enrichedPageToDataMap)

        // Both outputs cover call entries only. If two enriched wrappers share an id, associate
        // keeps the later one.
        val deviceContactList = enrichedAll.map { it.contactIdEntity }
        val contactIdEntityMapById = enrichedAll.associate { it.id to it.contactIdEntity }

        val result = RecentResult.Success(
                pageToDataMap,
                ArrayList(deviceContactList),
                HashMap(contactIdEntityMapById),
        )

        Debug.Log.v("CallLog", "LoadRecentUseCase :: time = ${timeMs(t0)}")
        return@withIoContext result
    }

    // ── Private helpers ─────────────────────────────────────────────────

    private fun buildEmptyResult(recentSearchList: List<SearchEntity>): RecentResult {
        // No calls and no searches gives the distinct empty result rather than an empty map.
        if (recentSearchList.isEmpty()) {
            return RecentResult.SuccessEmpty
        }
        val now = Calendar.getInstance()
        val dataList = ArrayList<HistoryListItem>()
        // One mutable Calendar is reused for every row. A header gets its own clone so later rows
        // cannot change its date.
        val lastDate = now.clone() as Calendar
        recentSearchList
                .sortedByDescending { it.timestamp }
                .fold(null as Calendar?) { lastDateToCompare, searchEntity ->
                    lastDate.timeInMillis = searchEntity.timestamp
                    // The fold carries the previous header's date. Searches on day A, day A, then
                    // day B give Header A, two rows, Header B, one row.
                    val newDate = if (lastDateToCompare == null || !DateNameFormattingUtils.areOfSameDate(lastDate, lastDateToCompare)) {
                        (lastDate.clone() as Calendar).also { ld -> dataList.add(HistoryListItem.Header(ld)) }
                    } else lastDateToCompare
                    dataList.add(HistoryListItem.Contact(newDate, ContactIdEntityWrapper(searchEntity, null)))
                    newDate
                }

        val map = EnumMap<HistoryFragmentPage, ArrayList<HistoryListItem>>(HistoryFragmentPage::class.java)
        map[HistoryFragmentPage.RECENT_SEARCHES] = dataList
        return RecentResult.Success(map, ArrayList(), HashMap())
    }

    private fun buildPageToUiItems(
            groupedPageToDataMap: Map<HistoryFragmentPage, ArrayList<ContactIdEntityWrapper>>,
    ): EnumMap<HistoryFragmentPage, ArrayList<HistoryListItem>> {
        // Only a template: each page clones it and overwrites the time, so just its calendar
        // settings carry over.
        val now = Calendar.getInstance()
        return EnumMap<HistoryFragmentPage, ArrayList<HistoryListItem>>(HistoryFragmentPage::class.java).also { enumMap ->
            groupedPageToDataMap.forEach { (page, recentList) ->
                enumMap[page] = buildItemsForPage(recentList, now)
            }
        }
    }

    /**
     * Flattens the sorted contact list into section items, merging consecutive rows with the
     * same phone number into one contact row that carries all of their ids.
     */
    private fun buildItemsForPage(
            recentList: ArrayList<ContactIdEntityWrapper>,
            now: Calendar,
    ): ArrayList<HistoryListItem> {
        val dataList = ArrayList<HistoryListItem>()
        val lastDate = now.clone() as Calendar
        var index = 0
        var lastDateToCompare: Calendar? = null
        while (index < recentList.size) {
            val wrapper = recentList[index]
            lastDate.timeInMillis = wrapper.timestamp
            // A header is added at the first row and whenever a row falls on a different day than
            // the current header.
            if (lastDateToCompare == null || !DateNameFormattingUtils.areOfSameDate(lastDate, lastDateToCompare)) {
                lastDateToCompare = lastDate.clone() as Calendar
                dataList.add(HistoryListItem.Header(lastDateToCompare))
            }

            // The merge key is the stored phone number, or the formatted number when that is null.
            // The formatted number is only set for search rows.
            val mergedCountForE164: String? = wrapper.contactIdEntity.phoneNumber ?: wrapper.formattedPhoneNumber
            val duplicatedIds = hashSetOf(wrapper.id)

            // Consecutive rows with the same key collapse into one. Ids 4, 7, 9 in a row with one
            // number give one item with {4, 7, 9}, and index advances by three. The lookahead does
            // not check dates, so a run can cross a day boundary under the first row's header.
            if (mergedCountForE164 != null) {
                var lookahead = index + 1
                while (lookahead < recentList.size) {
                    val next = recentList.getOrNull(lookahead) ?: break
                    val nextKey = next.contactIdEntity.phoneNumber ?: next.formattedPhoneNumber
                    if (nextKey != mergedCountForE164) break
                    duplicatedIds.add(next.id)
                    lookahead++
                }
                index = lookahead
            } else {
                index++
            }

            // Non-null because the header step always sets it on the first row. A single id is
            // passed as null instead of a one-element set.
            dataList.add(HistoryListItem.Contact(lastDateToCompare!!, wrapper,
                    if (duplicatedIds.size <= 1) null else duplicatedIds))
        }
        return dataList
    }

    private fun classifyCallerIds(filtered: List<CallerIdEntity>): Classification {
        // Lookup table from phone number to device contact, built from the same entities. Rows
        // without a number get no contact.
        val mapPhoneToDeviceContact = GetPhoneToDeviceContactMapUseCase(filtered)
        val outgoing = ArrayList<ContactIdEntityWrapper>()
        val incoming = ArrayList<ContactIdEntityWrapper>()
        val missed = ArrayList<ContactIdEntityWrapper>()
        val allResults = ArrayList<ContactIdEntityWrapper>(filtered.size)

        filtered.forEach { callerIdEntity ->
            val deviceContact = callerIdEntity.phoneNumber
                    ?.let { mapPhoneToDeviceContact[it]?.get() }

            val wrapper = ContactIdEntityWrapper(callerIdEntity, deviceContact)
            // Missed is checked first, so a row that is both missed and incoming counts only as
            // missed. Anything neither missed nor incoming is outgoing.
            when {
                callerIdEntity.isMissed -> missed.add(wrapper)
                callerIdEntity.isIncoming -> incoming.add(wrapper)
                else -> outgoing.add(wrapper)
            }
            allResults.add(wrapper)
        }
        return Classification(outgoing, incoming, missed, allResults)
    }

    private fun groupAndSortByCallType(
            classification: Classification,
            recentSearchList: List<SearchEntity>,
    ): EnumMap<HistoryFragmentPage, ArrayList<ContactIdEntityWrapper>> {
        val grouped = EnumMap<HistoryFragmentPage, ArrayList<ContactIdEntityWrapper>>(
                HistoryFragmentPage::class.java)

        // Pages with no rows get no key at all, so callers see them as absent rather than empty.
        fun putIfNotEmpty(page: HistoryFragmentPage, list: ArrayList<ContactIdEntityWrapper>) {
            if (list.isNotEmpty()) grouped[page] = list
        }

        putIfNotEmpty(HistoryFragmentPage.MISSED_CALLS, classification.missed)
        putIfNotEmpty(HistoryFragmentPage.OUTGOING_CALLS, classification.outgoing)
        putIfNotEmpty(HistoryFragmentPage.INCOMING_CALLS, classification.incoming)
        putIfNotEmpty(HistoryFragmentPage.ALL, classification.allResults)

        if (recentSearchList.isNotEmpty()) {
            val mapPhoneToDeviceContact_search = GetPhoneToDeviceContactMapUseCase(recentSearchList)
            grouped[HistoryFragmentPage.RECENT_SEARCHES] = recentSearchList.map { searchEntity ->
                val deviceContact = searchEntity.phoneNumber
                        ?.let { mapPhoneToDeviceContact_search[it]?.get() }
                // The number is formatted only for searches, which feeds the merge key used for
                // search pages.
                val formattedNumber = PhoneHelper.formatNumber(searchEntity.phoneNumber)
                ContactIdEntityWrapper(
                        contactIdEntity = searchEntity,
                        deviceContact = deviceContact,
                        formattedPhoneNumber = formattedNumber,
                )
            }.let { ArrayList(it) }
        }

        // Sorts in place, so the Classification lists passed in come out sorted too.
        grouped.values.forEach { it.sortWith(compareByTimestampDescending) }
        return grouped
    }
}
