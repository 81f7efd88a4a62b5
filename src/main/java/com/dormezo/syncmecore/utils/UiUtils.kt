package com.dormezo.syncmecore.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.ViewAnimator

/** Small view helpers of the list screens. */
object UiUtils {

    /** Shows the child of [animator] with the id [childId]. */
    @JvmStatic
    fun setViewSwitcherChild(animator: ViewAnimator, childId: Int) = ViewUtils.setDisplayedChild(animator, childId)

    /** Shows the child of [animator] with the id [childId]. */
    @JvmStatic
    fun setDisplayedChild(animator: ViewAnimator, childId: Int) = ViewUtils.setDisplayedChild(animator, childId)

    /** Shows [loader], a child of [animator]. */
    @JvmStatic
    fun showLoader(animator: ViewAnimator, loader: View) {
        val index = animator.indexOfChild(loader)
        if (index >= 0 && animator.displayedChild != index) {
            animator.displayedChild = index
        }
    }

    /** Hides the soft keyboard of the activity's window, if it shows. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val window = activity?.window ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /** Sets [text] unless the view already shows it. */
    @JvmStatic
    fun setText(textView: TextView, text: CharSequence?) {
        if (!android.text.TextUtils.equals(textView.text, text)) {
            textView.text = text
        }
    }
}
