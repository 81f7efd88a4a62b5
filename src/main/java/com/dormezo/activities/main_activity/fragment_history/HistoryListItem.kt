package com.dormezo.activities.main_activity.fragment_history

import java.util.Calendar

/**
 * Sealed class for list items in the history/recents section
 */
sealed class HistoryListItem(
    val itemType: HistoryListItemType,
    open val id: Long,
) {
    /**
     * Contact item with associated call data
     * [size] is the number of recent calls in this group, 1 when there are no recent call ids
     */
    data class Contact(
        val calendar: Calendar,
        val data: ContactIdEntityWrapper,
        val recentCallsIds: HashSet<Long>? = null
    ) : HistoryListItem(HistoryListItemType.CONTACT, data.id) {
        /**
         * A null set counts as 1, but an empty set gives 0.
         */
        val size: Int = recentCallsIds?.size ?: 1
    }

    /**
     * Header item for date grouping
     */
    data class Header(
        val calendar: Calendar,
    ) : HistoryListItem(HistoryListItemType.HEADER, calendar.timeInMillis)

    /**
     * App promotion banner
     */
    data class AppPromotion(
        override val id: Long,
    ) : HistoryListItem(HistoryListItemType.APP_PROMOTION, id)

    /**
     * The id is given by the caller, and itemType keeps it from matching a Contact or Header with
     * the same id.
     */
    data class Holder(
        override val id: Long,
    ) : HistoryListItem(HistoryListItemType.HOLDER, id)
}
