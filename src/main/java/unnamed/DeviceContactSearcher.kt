/*
 * Runs a device-contact search for a query and returns the resulting DeviceContactsState paired
 * with the caller's fetchTimestamp, which passes through unchanged. The contact list comes from
 * ContactCache, and ContactSearcher maps matches into FullSearchContactViewItem. Each item is then
 * enriched with caller-id flags looked up in CallerIdDBManager by phone number. A null state means
 * either that nothing changed since the previous search or that the search was cancelled.
 * cachedContacts remembers the list last searched, so an identical query is skipped only while the
 * same list instance is current.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.Debug
import com.dormezo.utils.timeMs
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

class DeviceContactSearcher @Inject constructor(private val contactItemMapper: ContactSearcher) {

    private val contactSource = ContactCache.instance
    private val callerIdDb = CallerIdDBManager

    /**
     * Compared by identity (===), so a reloaded contact list forces a fresh search even for an
     * unchanged query. It is set only when a non-null list is actually searched.
     */
    private var cachedContacts: CopyOnWriteArrayList<SyncDeviceContact>? = null

    @SuppressLint("MissingPermission")
    @WorkerThread
    suspend fun search(
        query: String,
        previousState: DeviceContactsState?,
        fetchTimestamp: Long
    ): Pair<DeviceContactsState?, Long> {
        val context: CoroutineContext = coroutineContext
        // Prefers the already cached list and loads through getContacts() only when none is
        // cached. The result may still be null.
        val currentContacts = contactSource.cachedContacts ?: contactSource.getContacts()

        // Same query over the same contact list: nothing to update
        if (
            previousState != null &&
            previousState.query == query &&
            currentContacts === cachedContacts
        ) {
            return null to fetchTimestamp
        }
        // Checked after the no-change test, so repeating a blank query over the same list returns
        // null rather than EMPTY. A blank query never reaches mapping.
        if (query.isBlank()) {
            return DeviceContactsState.EMPTY to fetchTimestamp
        }

        val mark = nowMillis()

        // Cancellation is signalled by throwing CancellationException, and the catch below turns
        // it into a null state instead of propagating it.
        return try {
            if (!context.isActive) {
                throw CancellationException("Search cancelled before mapping")
            }

            // A null contact list gives NoResults without updating cachedContacts, so the next
            // identical query is searched again.
            currentContacts ?: return DeviceContactsState.NoResults(query) to fetchTimestamp

            cachedContacts = currentContacts
            Debug.Log.v("Search", "DeviceSearch: getAllDeviceContacts: time : ${timeMs(mark)}, size : ${currentContacts.size}")

            if (!context.isActive) {
                throw CancellationException("Search cancelled before mapping")
            }

            // The predicate lets the mapper stop early once the coroutine is cancelled. The cast
            // holds because createSearchItem only builds FullSearchContactViewItem.
            val mapped = contactItemMapper.searchContacts(currentContacts, query, { !context.isActive }) { contactId, nameBuilder, infoBuilder, contact, matchedNumber, formattedNumber ->
                createSearchItem(contactId, nameBuilder, infoBuilder, contact, matchedNumber, formattedNumber)
            }.map { it as FullSearchContactViewItem }

            Debug.Log.v("Search", "DeviceSearch: mapToItems: ${timeMs(mark)}")

            if (!context.isActive) {
                throw CancellationException("Search cancelled before entity enrichment")
            }

            // Enrich search results with the caller-id flags stored for their phone numbers
            val phones = mapped.map { it.normalizedPhone }.distinct()
            // Distinct phones keep the query small. A null result counts as no entities, and
            // associateBy keeps the last entity when two share a phoneNumber. Matching requires an
            // entity's phoneNumber to equal the item's normalizedPhone exactly.
            val entitiesByPhone = callerIdDb.getEntitiesByPhones(phones).orEmpty().associateBy { it.phoneNumber }

            val enrichedItems = mapped.map { item ->
                val entity = entitiesByPhone[item.normalizedPhone]
                if (entity != null) {
                    // Only the four caller-id flags are replaced. Items with no stored entity pass
                    // through unchanged.
                    item.copy(
                        isFraud = entity.isFraud,
                        reportedAsSpam = entity.reportedAsSpam,
                        isBigSpammer = entity.isBigSpammer,
                        isBusiness = entity.isBusiness
                    )
                } else {
                    item
                }
            }

            Debug.Log.v("Search", "DeviceSearch: enrichedItems: ${timeMs(mark)}")

            // An empty enriched list, for example when no contact matched, reports NoResults for
            // the query rather than an empty Results.
            val currentState: DeviceContactsState = if (enrichedItems.isEmpty()) {
                DeviceContactsState.NoResults(query)
            } else {
                DeviceContactsState.Results(enrichedItems, query)
            }

            Debug.Log.v("Search", "DeviceSearch: total : time: ${timeMs(mark)}:: state:${currentState.javaClass.simpleName}:: size:${currentState.size} for query '$query'")

            currentState to fetchTimestamp
        } catch (e: CancellationException) {
            Debug.Log.v("Search", "DeviceSearch: Cancellation")
            null to fetchTimestamp
        }
    }

    companion object {
        /**
         * Adapts the mapper's item-factory callback by building a FullSearchContactViewItem from
         * the same six arguments.
         */
        private fun createSearchItem(
            contactId: Long,
            nameBuilder: CharSequence,
            infoBuilder: CharSequence,
            contact: SyncDeviceContact,
            matchedNumber: String,
            formattedNumber: String
        ): SpamCheckableContact =
            FullSearchContactViewItem(
                contactId,
                nameBuilder,
                infoBuilder,
                contact,
                matchedNumber,
                formattedNumber
            )
    }
}
