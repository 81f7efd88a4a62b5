/*
 * Bundles the search sources with the rows to show and checks which content case applies.
 */
package unnamed

import com.dormezo.activities.search.SearchState
import com.dormezo.activities.search.shouldDisplayInFullSearch

data class FullSearchViewState(
    val deviceContactsViewState: DeviceContactsState?,
    val callLog: ResultHolder?,
    val serverSearchViewState: SearchState?,
    val items: List<ContactRow>
) {

    /**
     * True only when some item is visible, device contacts are not loading without a server state,
     * and the list is not a lone unmatched divider. For example, one visible row with a server
     * state set gives true.
     */
    fun isEmptyState() = !hasNoVisibleItems() && !hasDeviceContactsEmptyState() && !isSingleUnmatchedServerItem()

    fun hasNoVisibleItems() = items.isEmpty() || items.none { it.isVisible }

    fun hasDeviceContactsEmptyState() =
        deviceContactsViewState is DeviceContactsState.Loading && serverSearchViewState == null

    fun isSingleUnmatchedServerItem() = items.size == 1 && items[0] is RecentsDivider &&
            (serverSearchViewState == null || !serverSearchViewState.shouldDisplayInFullSearch)
}
