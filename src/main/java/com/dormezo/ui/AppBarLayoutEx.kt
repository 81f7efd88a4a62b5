/*
 * An AppBarLayout that can switch its elevation off and back on, and that can stop drags on the
 * bar itself from moving it. setElevation records the first nonzero value it receives,
 * setHasDefaultElevation restores that value or sets zero, and the behavior handed to the
 * coordinator checks a flag on each drag.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutEx : AppBarLayout {
    private var defaultElevation = 0F


    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        // Only the first nonzero elevation is kept, so the later setElevation(0) from
        // setHasDefaultElevation(false) does not wipe the value to restore.
        if (defaultElevation == 0f) {
            defaultElevation = elevation
        }
    }


    private var dragContentEnabled = true

    /** Whether dragging the bar itself expands or collapses it (scrolling content still does). */
    fun setEnableExpandAndCollapseByDraggingContent(enable: Boolean) {
        dragContentEnabled = enable
    }

    /**
     * A new Behavior is built on every call; its callback reads dragContentEnabled at drag time,
     * so toggling the flag takes effect without rebuilding anything.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> = Behavior().apply {
        setDragCallback(object : Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout) = dragContentEnabled
        })
    }

    fun setHasDefaultElevation(enable: Boolean) {
        elevation = if (enable) {
            defaultElevation
        } else {
            0F
        }
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
