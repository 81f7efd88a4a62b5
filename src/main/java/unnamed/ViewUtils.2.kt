package unnamed

import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.RestrictTo

/**
 * Stateless; every function works only on its arguments.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ViewUtils {

    /**
     * Returns how far the height of the text's font exceeds the measured height
     * of the view, or 0 if it fits.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getTextOverflowHeight(textView: TextView): Int {
        val fontMetrics = textView.paint.fontMetrics
        // ascent is negative, so this is the full font height. With ascent -28 and descent 7 it is
        // 35, and a measured height of 30 gives 5. The float difference is truncated by toInt.
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        return if (textHeight > textView.measuredHeight) {
            (textHeight - textView.measuredHeight).toInt()
        } else {
            0
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T: View> dimensionToPixels(view: T, @DimenRes dimenRes: Int): Int {
        // Rounds to a whole pixel; a nonzero dimension never becomes 0.
        return view.context.resources.getDimensionPixelSize(dimenRes)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getDisplaySize(windowManager: WindowManager): Pair<Int, Int> {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // The pair is (width, height) in pixels.
        return Pair(size.x, size.y)
    }

    // Set padding only if any value has changed.
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T : View?> setPaddingIfChanged(
        view: T?, left: Int = view?.paddingLeft ?: 0, top: Int = view?.paddingTop ?: 0,
        right: Int = view?.paddingRight ?: 0, bottom: Int = view?.paddingBottom ?: 0
    ) {
        // A null view does nothing; omitted sides default to the view's current padding, so they
        // stay unchanged.
        if (view != null) {
            if (left != view.paddingLeft || top != view.paddingTop || right != view.paddingRight || bottom != view.paddingBottom) {
                view.setPadding(left, top, right, bottom)
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T : View> whenMeasured(view: T, block: (T) -> Unit) {
        val width = view.measuredWidth
        val height = view.measuredHeight

        // A zero width or height means the view is not measured yet, so block waits for a layout
        // pass.
        if (width > 0 && height > 0) {
            block(view)
        } else {
            val widthListener = MeasuredWidthListener(view, block)
            view.viewTreeObserver.addOnGlobalLayoutListener(widthListener)
        }
    }
}
