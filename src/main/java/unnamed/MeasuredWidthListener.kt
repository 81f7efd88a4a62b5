/*
 * Calls block whenever a layout pass gives the view a new positive measured width, then removes
 * itself from the view tree observer after a pass whose width matches the last one handled.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver

internal class MeasuredWidthListener<T : View>(
    private val view: T,
    private val block: (T) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var lastMeasuredWidth: Int? = null

    override fun onGlobalLayout() {
        // Stays null until a pass with positive width and height, so the listener is never removed
        // before block has run once.
        lastMeasuredWidth?.let {
            if (it == view.measuredWidth) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }
        }

        val width = view.measuredWidth
        val height = view.measuredHeight
        val previousWidth = lastMeasuredWidth

        if (width > 0 && height > 0 &&
            (previousWidth == null || previousWidth != view.measuredWidth)
        ) {
            lastMeasuredWidth = view.measuredWidth
            block(view)
        }
    }
}
