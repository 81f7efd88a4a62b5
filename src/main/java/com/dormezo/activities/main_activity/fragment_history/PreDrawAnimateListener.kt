/*
 * One-shot pre-draw hook: before the recycler view's next frame it unregisters itself, then
 * animates the visible items that are enriched.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.view.ViewTreeObserver

class PreDrawAnimateListener(private val historyFragment: HistoryFragment) : ViewTreeObserver.OnPreDrawListener {
    companion object {
        fun isItemEnriched(item: HistoryListItem) = item.isEnriched()
    }

    override fun onPreDraw(): Boolean {
        historyFragment.binding.recyclerView.viewTreeObserver.removeOnPreDrawListener(this@PreDrawAnimateListener)
        historyFragment.animateVisibleItemsIf(::isItemEnriched)
        // Returning true lets this frame draw.
        return true
    }
}
