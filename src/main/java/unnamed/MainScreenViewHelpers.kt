package unnamed

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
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

/** [setCompoundDrawableIds] under the name and parameter names the contact details buttons use. */
fun TextView.setDrawablesRes(
    @DrawableRes start: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes end: Int = 0,
    @DrawableRes bottom: Int = 0,
) = setCompoundDrawableIds(start, top, end, bottom)

/** Sets the compound drawables relative to the layout direction; null means none. */
fun TextView.setDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null,
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

/** Runs the action when the menu item is clicked, consuming the click; returns the item for chaining. */
fun MenuItem.setOnItemClick(action: () -> Unit): MenuItem = setOnMenuItemClickListener {
    action()
    true
}

/** True while the fragment is being removed or detached, or no longer has its activity. */
fun isFragmentDetaching(fragment: Fragment): Boolean = fragment.isRemoving || fragment.isDetached || fragment.activity == null

fun openActivity(fragment: Fragment, activityClass: Class<out Activity>) {
    fragment.startActivity(Intent(fragment.requireContext(), activityClass))
}

/** Tints the image with the colour resource. */
fun ImageView.setTintResource(@ColorRes colorRes: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

/** Posts [action] to run once the view has been laid out, i.e. its content is on screen. */
fun View.postWhenContentAppear(action: () -> Unit) {
    doOnLayout { it.post(action) }
}
