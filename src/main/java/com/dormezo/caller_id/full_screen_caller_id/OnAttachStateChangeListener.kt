package com.dormezo.caller_id.full_screen_caller_id

import android.view.View

/**
 * [View.OnAttachStateChangeListener] with empty default implementations, so subclasses override only what they need.
 */
abstract class OnAttachStateChangeListener : View.OnAttachStateChangeListener {
    /**
     * Both callbacks do nothing, so subclasses override only the one they need.
     */
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
