/*
 * Converts dp to pixels by display density; the Int form truncates, so 10dp at density 2.75 gives
 * 27.
 */
package unnamed

import android.content.Context

internal fun Context.dpToPx(dp: Int): Int {
    val density = getResources().getDisplayMetrics().density
    return (dp * density).toInt()
}

internal fun Context.dpToPx(dp: Float): Float = dp * getResources().getDisplayMetrics().density
