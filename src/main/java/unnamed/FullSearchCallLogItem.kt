/*
 * A call-log row for full search results that pairs a contact wrapper with formatted texts and
 * phone numbers, and is always selectable.
 */
package unnamed

import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper

data class FullSearchCallLogItem(
    val data: ContactIdEntityWrapper,

    val recentCallsIds: HashSet<Long>?,

    override val formattedTitle: CharSequence?,
    override val formattedSubtitle: CharSequence?,
    override val normalizedPhone: String,
    val formatterPhone: String
) : ContactRow, SelectableItem {
    /**
     * A null id set counts as one call, while an empty set gives zero.
     */
    val recentCallsCount: Int = recentCallsIds?.size ?: 1
    override val selectable: Boolean = true
}
