/*
 * Grid layout manager that takes the span count as its first argument and refuses every request to
 * bring a child rectangle onto the screen.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class FavoritesGridLayoutManager(spanCount: Int, context: Context?) : GridLayoutManager(context, spanCount) {

    /**
     * Returning false without scrolling keeps the grid still when a child, for example on focus,
     * asks to be shown.
     */
    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
    ): Boolean = false
}
