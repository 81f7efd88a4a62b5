package uihelpers

import com.google.android.material.snackbar.Snackbar
import unnamed.DimensionUtils2

/**
 * Gives the app's snackbars their common look before they are shown.
 */
object SnackbarHelper {

    /** Lets a long message wrap; returns the same snackbar for chaining. */
    @JvmStatic
    fun style(snackbar: Snackbar): Snackbar {
        DimensionUtils2.adjustSnackbarView(snackbar.view)
        return snackbar
    }
}
