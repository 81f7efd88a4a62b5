/*
 * A ViewPager whose page-change animation can be slowed or sped up. On construction it uses
 * reflection to swap in a Scroller subclass that keeps ViewPager's own interpolator. That subclass
 * multiplies every requested scroll duration by a configurable factor. If reflection fails, the
 * error is logged and the pager behaves like a plain ViewPager.
 */
package com.dormezo.syncmecore.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import unnamed.Logger

class GentleScrollingViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {

    /**
     * Stays null when installation fails, which makes setScrollDurationFactor a no-op.
     */
    private var scroller: ScaledScroller? = null

    init {
        installScroller()
    }

    // replaces ViewPager's private scroller so the scroll duration can be scaled
    private fun installScroller() {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.setAccessible(true)
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.setAccessible(true)
            // Reuses ViewPager's static interpolator so only the speed changes, not the easing
            // curve.
            scroller = ScaledScroller(context, interpolatorField.get(null) as Interpolator)
            scrollerField.set(this, scroller)
        } catch (e: Exception) {
            Logger.error("failed to prepare GentleScrollingViewPager using reflection", e)
        }
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        scroller?.setDurationFactor(scrollFactor)
    }

    private class ScaledScroller(context: Context?, interpolator: Interpolator?) : Scroller(context, interpolator) {

        /**
         * A factor of 1.0 leaves durations unchanged.
         */
        private var durationFactor = 1.0

        fun setDurationFactor(scrollFactor: Double) {
            durationFactor = scrollFactor
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // For example, a factor of 3.0 turns 200 ms into 600 ms; the product is truncated, so
            // 0.5 times 333 gives 166.
            super.startScroll(startX, startY, dx, dy, (durationFactor * duration).toInt())
        }
    }
}
