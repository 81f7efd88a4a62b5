package com.dormezo.activities.main_activity.fragment_history

import androidx.lifecycle.Lifecycle
import unnamed.ValueHolder

internal interface IHistoryFragmentViewModel {
	/**
	 * Holder of the latest recent result
	 */
	val recentResultFlow: ValueHolder<RecentResult?>

	/**
	 * Initialize the view model with a lifecycle
	 * @param lifecycle The lifecycle to observe
	 */
	fun init(lifecycle: Lifecycle)

	/**
	 * Load recent data if needed
	 */
	fun loadIfNeeded()

	/**
	 * Update the extra items if needed
	 */
	fun updateExtraItemsIfNeeded()

	/**
	 * Taken as a HashSet, so duplicate ids in the selection count once.
	 */
	fun deleteItemsById(
		selectedContactsIds: HashSet<Long>,
		page: HistoryFragment.HistoryFragmentPage
	)

	fun clearAllRecent()
}
