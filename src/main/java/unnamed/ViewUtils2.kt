package unnamed

import android.util.TypedValue
import android.view.View

/**
 * Converts a dp count to pixels as a Float, using this view's display metrics.
 */
fun View.dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
