package unnamed

import android.widget.ImageView
import androidx.annotation.UiThread

/**
 * The floating bubble shown over other apps during a call, with the caller's image.
 */
@UiThread
interface FloatingCallView {
    val isShowing: Boolean

    fun show(animate: Boolean)

    fun hide(animate: Boolean)

    /**
     * Hands the bubble's caller image to [apply], which loads or styles it.
     */
    fun applyCallerImage(apply: (ImageView) -> Unit)

    fun setListener(listener: FloatingViewListener?)
}
