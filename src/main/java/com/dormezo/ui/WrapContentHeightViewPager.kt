/*
 * A ViewPager that sizes its height to its tallest child instead of the height offered by its
 * parent.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

open class WrapContentHeightViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxChildHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            // The height spec is unbounded, so each child reports its natural height; with
            // children 80 and 120 tall the pager is measured at EXACTLY 120, and with no children
            // at 0.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight

            if (h > maxChildHeight) {
                maxChildHeight = h
            }
        }

        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY))
    }
}
