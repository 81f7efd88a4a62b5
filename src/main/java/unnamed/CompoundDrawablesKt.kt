package unnamed

import android.widget.TextView
import androidx.annotation.DrawableRes

/** Sets the text view's compound drawables by resource id (0 for none), at their own sizes. */
fun TextView.applyCompoundDrawables(
    @DrawableRes left: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes right: Int = 0,
    @DrawableRes bottom: Int = 0,
) = setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
