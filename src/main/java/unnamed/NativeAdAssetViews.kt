package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

/**
 * Shows a native ad's text asset, or removes the view when the ad has none.
 */
fun TextView.bindText(text: CharSequence?) {
    if (text == null) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

/** [bindText] under the name the screens use. */
fun TextView.setTextOrGone(text: CharSequence?) = bindText(text)

/**
 * Shows a native ad's image asset; without one the view keeps its space but is hidden.
 */
fun ImageView.bindDrawable(drawable: Drawable?) {
    if (drawable == null) {
        visibility = View.INVISIBLE
    } else {
        setImageDrawable(drawable)
        visibility = View.VISIBLE
    }
}

/**
 * Shows a native ad's star rating; without one the view keeps its space but is hidden.
 */
fun RatingBar.bindRating(rating: Float?) {
    if (rating == null) {
        visibility = View.INVISIBLE
    } else {
        this.rating = rating
        visibility = View.VISIBLE
    }
}
