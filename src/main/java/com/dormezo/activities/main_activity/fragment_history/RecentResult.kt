/*
 * Lists the outcomes of loading recent history: a success carrying per-page items and contact
 * lookups, an empty success, loading, or one of three blocked states.
 */
package com.dormezo.activities.main_activity.fragment_history

import com.dormezo.caller_id.db.room.entity.ContactIdEntity

import java.util.EnumMap
import java.util.HashMap

/**
 * isCurrentlyLoading defaults to false, and only Loading passes true.
 */
sealed class RecentResult(var isCurrentlyLoading: Boolean = false) {
    data class Success(val historyFragmentPageToListItemsMap: EnumMap<HistoryFragment.HistoryFragmentPage, ArrayList<HistoryListItem>>,
                       val allContactsIdsEntities:ArrayList<ContactIdEntity>,
                       val idToContactMap:HashMap<Long,ContactIdEntity>) : RecentResult()
    data object SuccessEmpty : RecentResult()
    data object Loading : RecentResult(isCurrentlyLoading = true)
    data object MissingPermissions : RecentResult()
    data object CallerIdDisabled : RecentResult()
    data object BatteryRestrictionsApplied : RecentResult()
}
