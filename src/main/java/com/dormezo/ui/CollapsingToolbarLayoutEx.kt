/*
 * Extends the Material collapsing toolbar to report each change in scrim visibility once to an
 * optional listener.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout

class CollapsingToolbarLayoutEx : CollapsingToolbarLayout {

    var onScrimChangedListener: OnScrimChangedListener? = null

    interface OnScrimChangedListener {
        /**
         * Called when the current scrims state changed.
         *
         * @param scrimShown true if scrims are shown, otherwise false.
         */
        fun onScrimChanged(scrimShown: Boolean)
    }

    /**
     * Stays null until the first setScrimsShown call, so that first call always notifies, whether
     * shown is true or false.
     */
    private var lastScrimsShown: Boolean? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setScrimsShown(shown: Boolean, animate: Boolean) {
        super.setScrimsShown(shown, animate)

        val wasShown = lastScrimsShown
        lastScrimsShown = shown
        // Repeated calls with the same value, such as true then true, notify nothing; the listener
        // runs only after super has applied the new state.
        if (wasShown != shown) {
            onScrimChangedListener?.onScrimChanged(shown)
        }
    }
}
