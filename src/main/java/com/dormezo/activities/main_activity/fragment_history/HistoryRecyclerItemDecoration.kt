/*
 * Gives every history row an 8 dp bottom gap, and gives an 8 dp top gap only to the row at adapter
 * position 0.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HistoryRecyclerItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) 8.dpToPx else 0
        outRect.bottom = 8.dpToPx
    }
}
