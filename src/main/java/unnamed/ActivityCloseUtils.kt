package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * What a screen does as it closes itself.
 */
object ActivityCloseUtils {

    /** Hides the soft keyboard that an input field of the closing screen may have left open. */
    fun onClose(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
