/*
 * A MaterialToolbar that tells an optional listener each time a touch event reaches its
 * interception hook, without changing how touches are handled.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.appbar.MaterialToolbar

class ToolbarEx @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0
) : MaterialToolbar(context, attrs, defStyleAttr) {

    var onInteractedWithToolbarListener: OnInteractedWithToolbarListener? = null


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // This can fire several times during one gesture, and the result of super is returned
        // unchanged.
        onInteractedWithToolbarListener?.onInteracted()
        return super.onInterceptTouchEvent(ev)
    }

    interface OnInteractedWithToolbarListener {
        fun onInteracted()
    }
}
