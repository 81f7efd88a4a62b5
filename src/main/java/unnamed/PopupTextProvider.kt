package unnamed

import android.view.View

/**
 * Gives the text a fast-scroll popup shows for the item at a position.
 */
interface PopupTextProvider {
    fun getPopupText(view: View, position: Int): CharSequence
}
