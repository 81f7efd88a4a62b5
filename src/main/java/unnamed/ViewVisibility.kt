package unnamed

import android.view.View

/**
 * Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE), leaving it untouched when it
 * already has that value.
 */
fun View.applyVisibility(visibility: Int) {
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
}
