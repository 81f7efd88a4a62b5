/*
 * Deletes the selected history entries and returns a new Success snapshot of the history screen's
 * state. The page picks the path. For recent searches, the ids go to removeSearchItems and only
 * the list items are pruned. For any other page, the matching ContactIdEntity rows are deleted,
 * then the entity list, the id map and every page's list are pruned, orphaned headers are dropped
 * and the calls-history widget is asked to refresh. The incoming Success is copied before any
 * pruning, so its lists and map are left as they were.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import com.dormezo.activities.main_activity.fragment_history.HistoryFragment.HistoryFragmentPage
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem.Contact
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem.Header
import com.dormezo.activities.main_activity.fragment_history.RecentResult
import com.dormezo.activities.main_activity.fragment_history.RecentResult.Success
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.tools.Application
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import java.util.EnumMap
import javax.inject.Inject

/**
 * Holds no state besides the injected Application, whose context is used only for the widget
 * refresh.
 */
class DeleteItemsByIdUseCase @Inject constructor(val app: Application) {
    private val dbManager = CallerIdDBManager

    /**
     * Returns the given Success unchanged for an empty selection and a new Success after a
     * deletion. On a page other than recent searches, it returns null when none of the ids is in
     * idToContactMap or when the database delete reports failure.
     */
    suspend operator fun invoke(
        selectedContactsIds: HashSet<Long>,
        historyFragmentPage: HistoryFragmentPage,
        successResult: Success
    ): RecentResult? {
        if (selectedContactsIds.isEmpty()) return successResult

        // Copy of the ids to delete
        val selectedContactsIdsToDelete = HashSet(selectedContactsIds)
        val idToContactMap = successResult.idToContactMap
        val allContactsIdsEntities = successResult.allContactsIdsEntities
        val historyFragmentPageToListItemsMap = successResult.historyFragmentPageToListItemsMap

        // Everything below, including the database calls, runs in the IO context; only the widget
        // refresh switches to the main context.
        return withIoContext {
            when (historyFragmentPage) {
                HistoryFragmentPage.RECENT_SEARCHES -> {
                    val historyFragmentPage2ListItemsMap: EnumMap<HistoryFragmentPage, ArrayList<HistoryListItem>> =
                        EnumMap(HistoryFragmentPage::class.java)
                    // Shallow-copies each page's list so the removeIf and clear calls below do not
                    // touch the lists of the incoming Success.
                    historyFragmentPageToListItemsMap.forEach { (k, v) -> historyFragmentPage2ListItemsMap[k] = ArrayList(v) }
                    val freshContactIdEntities = ArrayList(allContactsIdsEntities)
                    val freshIdToContactEntityMap = HashMap(idToContactMap)

                    // Nothing returned by this call is inspected, so the branch goes on to build a
                    // Success either way.
                    dbManager.removeSearchItems(selectedContactsIdsToDelete.toList())
                    historyFragmentPage2ListItemsMap[HistoryFragmentPage.RECENT_SEARCHES]?.let { recentSearchesList ->
                        recentSearchesList.removeIf { selectedContactsIdsToDelete.contains(it.id) }

                        // When only non-contact items such as headers remain, the whole list is
                        // emptied rather than left showing bare headers.
                        if (!recentSearchesList.any { it is Contact }) {
                            recentSearchesList.clear()
                        }
                    }

                    // The entity list and id map carry over unchanged; only the recent-searches
                    // list differs from the input.
                    Success(
                        historyFragmentPage2ListItemsMap,
                        freshContactIdEntities,
                        freshIdToContactEntityMap
                    )
                }

                else -> {
                    // Ids with no entry in idToContactMap are skipped; if none are found, the
                    // branch returns null without calling the database.
                    val contactIdEntities = ArrayList<ContactIdEntity>().apply {
                        selectedContactsIdsToDelete.forEach { idToContactMap[it]?.apply { add(this) } }
                    }

                    if (contactIdEntities.isNotEmpty()) {
                        val succeeded: Boolean = dbManager.deleteContactIdEntitiesUsingIds(contactIdEntities)
                        if (succeeded) {
                            // The in-memory copies are pruned only after the delete succeeds, so a
                            // failed delete leaves the caller with its previous state.
                            val freshContactIdEntities = ArrayList(allContactsIdsEntities).apply {
                                removeIf { selectedContactsIdsToDelete.contains(it.id) }
                            }
                            // Removing through keys drops the whole entry from the copied map.
                            val freshIdToContactEntityMap = HashMap(idToContactMap).apply {
                                keys.removeIf { selectedContactsIdsToDelete.contains(it) }
                            }
                            val historyFragmentPage2ListItemsMap: EnumMap<HistoryFragmentPage, ArrayList<HistoryListItem>> =
                                EnumMap(HistoryFragmentPage::class.java)
                            historyFragmentPageToListItemsMap.forEach { (k, v) -> historyFragmentPage2ListItemsMap[k] = ArrayList(v) }

                            // Unlike the recent-searches path, every page is pruned here, and only
                            // Contact items are matched, by their data.id.
                            historyFragmentPage2ListItemsMap.forEach {
                                val listItems = it.value.apply {
                                    removeIf { item -> item is Contact && selectedContactsIdsToDelete.contains(item.data.id) }
                                }

                                if (!listItems.any { item -> item is Contact }) {
                                    historyFragmentPage2ListItemsMap[it.key]?.clear()
                                } else {
                                    // Drop headers that no longer have any contact before the next header
                                    val iterator = listItems.listIterator()
                                    while (iterator.hasNext()) {
                                        val item = iterator.next()
                                        // A header survives only if a Contact appears after it
                                        // before the next header. Example: [H1, C1, H2, C2] with
                                        // C2 deleted becomes [H1, C1, H2]. H2 is now the last
                                        // item, so it is removed, giving [H1, C1].
                                        if (item is Header) {
                                            var remove = true

                                            if (!iterator.hasNext()) {
                                                iterator.remove()
                                            } else {
                                                // This second iterator starts just past the header
                                                // and only reads ahead; removal goes through the
                                                // outer iterator, so the outer loop keeps its
                                                // position.
                                                val iterator2 = listItems.listIterator(iterator.nextIndex())
                                                while (iterator2.hasNext()) {
                                                    val item2 = iterator2.next()
                                                    if (item2 is Contact) {
                                                        remove = false
                                                        break
                                                    }

                                                    if (item2 is Header) {
                                                        break
                                                    }
                                                }

                                                // Also true when the scan reaches the end of the
                                                // list having seen neither a Contact nor a Header.
                                                if (remove) {
                                                    iterator.remove()
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            // The widget refresh runs on the main context and only after a
                            // successful delete.
                            withMainContext {
                                CallsHistoryAppWidgetProvider.requestRefresh(app.context)
                            }

                            Success(
                                historyFragmentPage2ListItemsMap,
                                freshContactIdEntities,
                                freshIdToContactEntityMap
                            )
                        } else null
                    } else null
                }
            }
        }
    }
}
