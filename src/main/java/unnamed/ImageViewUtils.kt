package unnamed

import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

object ImageViewUtils {

    /** Shows the fallback drawable over a plain background colour, for a missing photo. */
    @JvmStatic
    fun setImageWithFallback(imageView: ImageView, @DrawableRes fallbackResId: Int, @ColorInt backgroundColor: Int) {
        imageView.setImageResource(fallbackResId)
        imageView.setBackgroundColor(backgroundColor)
    }
}
