package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that, while its overscroll mode was set to OVER_SCROLL_IF_CONTENT_SCROLLS,
 * turns overscroll off when its content is too small to scroll and on when it can scroll
 */
class NoOverScrollWhenNotNeededRecyclerView : RecyclerView {

    /**
     * Null until the first layout; true while the requested mode is
     * OVER_SCROLL_IF_CONTENT_SCROLLS.
     */
    private var wasAlwaysOverScroll: Boolean? = null

    // flag set while this class itself
    // changes the overscroll mode
    private var applyingOverScroll = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        if(wasAlwaysOverScroll == null){
            // View's constructor calls setOverScrollMode before this class's fields are
            // initialised, and the initialiser then puts the field back to null, so the requested
            // mode is read at the first layout.
            wasAlwaysOverScroll = overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS
        }

        // when the requested mode was OVER_SCROLL_IF_CONTENT_SCROLLS,
        // pick the mode from the content size
        if(wasAlwaysOverScroll == true){
            // The content can scroll on an axis when its range exceeds the view's size on that
            // axis.
            val scrollableInY = computeVerticalScrollRange() > height
            val scrollableInX = computeHorizontalScrollRange() > width

            // mark the following setOverScrollMode call as our own change
            applyingOverScroll = true

            // set to never when adapter content is not big enough to scroll
            // and to always when it is
            overScrollMode = if(scrollableInX || scrollableInY)
                OVER_SCROLL_ALWAYS
            else
                OVER_SCROLL_NEVER

        }
    }

    // records the mode requested from outside; a change made by this class only clears the flag
    override fun setOverScrollMode(mode: Int) {
        if(!applyingOverScroll){
            wasAlwaysOverScroll = mode == OVER_SCROLL_IF_CONTENT_SCROLLS
        }
        else{
            // The flag covers exactly one call, so the next outside call is recorded again.
            applyingOverScroll = false
        }

        super.setOverScrollMode(mode)
    }
}
