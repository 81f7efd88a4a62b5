package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

/**
 * Small view and fragment helpers of the main screen's tabs and dialogs.
 */
fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)

/** Runs [action] once, the next time this view is detached from its window. */
fun View.runOnDetach(action: () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            action()
        }
    })
}

/** Sets the compound drawables by resource id, relative to the layout direction; 0 means none. */
fun TextView.setCompoundDrawableIds(
    @DrawableRes startDrawableId: Int = 0,
    @DrawableRes topDrawableId: Int = 0,
    @DrawableRes endDrawableId: Int = 0,
    @DrawableRes bottomDrawableId: Int = 0,
) = setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawableId, topDrawableId, endDrawableId, bottomDrawableId)

/** True while the fragment is being removed or detached, or no longer has its activity. */
fun isFragmentDetaching(fragment: Fragment): Boolean = fragment.isRemoving || fragment.isDetached || fragment.activity == null

fun openActivity(fragment: Fragment, activityClass: Class<out Activity>) {
    fragment.startActivity(Intent(fragment.requireContext(), activityClass))
}
