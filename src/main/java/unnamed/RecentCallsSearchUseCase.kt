/*
 * Searches caller-id records for a text query and turns the matches into history list items, one
 * per phone number. searchRecentCalls goes through a fixed pipeline: reload the contact cache, run
 * two caller-id database searches and merge them, match phone numbers to device contacts, wrap the
 * results, enrich them, then group them. Between the costly steps it checks whether the coroutine
 * is still active and returns SuccessEmpty if it is not. Each step logs the time passed since
 * startReadTime.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.format.DateFormat

import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.activities.main_activity.fragment_history.domain.EnrichContactsUseCase
import com.dormezo.activities.main_activity.fragment_history.domain.GetPhoneToDeviceContactMapUseCase
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.tools.Application
import com.dormezo.utils.Debug
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.timeMs
import com.dormezo.utils.withIoContext

import java.util.Calendar
import kotlinx.coroutines.isActive

import javax.inject.Inject

class RecentCallsSearchUseCase @Inject constructor(
    private val application: Application,
    private val enrichUseCase: EnrichContactsUseCase
) {
    private val callerIdDb = CallerIdDBManager

    /**
     * This shared cache instance is asked to reload at the start of every search.
     */
    private val callLogSource = ContactCache.instance

    /**
     * Folds wrappers that share a formatted phone number, or the id string when there is no
     * number, into one Contact item that holds the record with the largest timestamp.
     * LinkedHashMap keeps the groups in the order each key first appears. Example: ids 4 and 7
     * share a number with timestamps 100 and 200, and id 9 has no number. The result is two items:
     * id 7's record with recentCallsIds {4, 7}, and id 9 with null.
     */
    private fun groupRecentsIntoItems(recents: List<ContactIdEntityWrapper>): ArrayList<HistoryListItem> {
        val items = ArrayList<HistoryListItem>()
        // A single Calendar, taken when grouping runs, is shared by every item.
        val today = Calendar.getInstance()

        // Group by formatted phone number, falling back to the id
        val grouped = LinkedHashMap<String, ArrayList<ContactIdEntityWrapper>>()
        recents.forEach { wrapper ->
            val phoneNumber = wrapper.formattedPhoneNumber ?: wrapper.id.toString()
            grouped.getOrPut(phoneNumber) { arrayListOf() }.add(wrapper)
        }

        grouped.entries.forEach { group ->
            if (group.value.isEmpty()) {
                return@forEach
            }
            // Show only latest record per phone number
            group.value.maxByOrNull { it.timestamp }?.let { latestCall ->

                val subscriptions = group.value
                    .map { it.id }
                    .toHashSet()
                items.add(HistoryListItem.Contact(
                    calendar = today,
                    data = latestCall,
                    recentCallsIds = if (subscriptions.size > 1) subscriptions else null
                ))
            }
        }
        return items
    }

    @SuppressLint("MissingPermission")
    suspend fun searchRecentCalls(query: String): ResultHolder = withIoContext {
        // This is the coroutine's own context. Checking isActive on it lets a cancelled search end
        // early with an empty result instead of an exception.
        val context = kotlin.coroutines.coroutineContext
        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }

        val startReadTime = currentTimeMs()

        // The reload runs before the blank-query check, so a blank query still triggers it.
        callLogSource.reloadIfNeeded(false)

        Debug.Log.v("CallLog", "SearchRecentCallLogUseCase readFromDeviceIfNeeded :: time = ${timeMs(startReadTime)}")


        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }
        // If the query is empty, do not execute the query.
        if (query.isBlank()) {
            Debug.Log.v("CallLog", "SearchRecentCallLogUseCase: Empty query")
            return@withIoContext ResultHolder.SuccessEmpty
        }

        // This search gets the query with a trailing "*", while searchByPhoneLike gets it
        // unchanged. A null result from either search becomes an empty list.
        val callerIdsByNameOrPhone = callerIdDb.searchByNameOrPhoneSync(query + "*")
            ?: emptyList()

        val callerIdsByPhone = callerIdDb.searchByPhoneLike(query) ?: emptyList()

        // distinct drops records found by both searches, based on element equality. Name-or-phone
        // matches stay first.
        val callerIds = (callerIdsByNameOrPhone + callerIdsByPhone).distinct()
        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }
        Debug.Log.v(
            "CallLog",
            "SearchRecentCallLogUseCase: callerIds : ${callerIds.size} for query=$query :: time = ${timeMs(startReadTime)}"
        )

        if (callerIds.isEmpty()) {
            Debug.Log.v(
                "CallLog",
                "SearchRecentCallLogUseCase: No results for query=$query :: time = ${timeMs(startReadTime)}"
            )
            return@withIoContext ResultHolder.SuccessEmpty
        }

        // The lambda lets the mapping step check for cancellation while it runs.
        val phoneNumberToContactDeviceEntityMap =
            GetPhoneToDeviceContactMapUseCase(callerIds) {
                context.isActive
            }
        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }

        val contactIdEntityWrappers = callerIds.map { callerId ->
            val deviceContactEntity = callerId.phoneNumber?.let { phoneToDevice ->

                phoneNumberToContactDeviceEntityMap[phoneToDevice]?.get()
            }

            ContactIdEntityWrapper(callerId, deviceContactEntity)
        }.toCollection(ArrayList())

        Debug.Log.v(
            "CallLog",
            "SearchRecentCallLogUseCase: wrappers : ${contactIdEntityWrappers.size} for query=$query :: time = ${timeMs(startReadTime)}"
        )

        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }

        // The long date format for the application's context is what enrichment receives.
        val shortDateFormat = DateFormat.getLongDateFormat(application.context)

        val enrichedWrappers =
            enrichUseCase.enrichContacts(contactIdEntityWrappers, shortDateFormat)
        Debug.Log.v(
            "CallLog",
            "SearchRecentCallLogUseCase: enrichedWrappers : ${enrichedWrappers.size} for query=$query :: time = ${timeMs(startReadTime)}"
        )

        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }

        val items = groupRecentsIntoItems(enrichedWrappers)

        Debug.Log.v(
            "CallLog",
            "SearchRecentCallLogUseCase: buildItems : ${items.size} for query=$query :: time = ${timeMs(startReadTime)}"
        )

        if (!context.isActive) {
            return@withIoContext ResultHolder.SuccessEmpty
        }

        // These come from every enriched wrapper, not only the newest one per number, so they can
        // outnumber items.
        val allContactsIdsEntities = ArrayList(enrichedWrappers.map { it.contactIdEntity })
        // If an id repeats, associateBy keeps the last wrapper for it.
        val contactIdToEntityMap = enrichedWrappers.associateBy({ it.id }, { it.contactIdEntity })

        // This count is callerIds.size, taken before enrichment and grouping.
        Debug.Log.v(
            "CallLog",
            "SearchRecentCallLogUseCase: Results count=${callerIds.size} for query=$query :: time = ${timeMs(startReadTime)}"
        )

        ResultHolder.Success(
            items = items,
            allContactsIdsEntities = allContactsIdsEntities,
            idToContactMap = HashMap(contactIdToEntityMap)
        )
    }

}
