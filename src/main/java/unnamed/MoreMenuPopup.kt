package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * A drop-down menu inflated from [layoutRes]: each item is a view of the layout, found by its id.
 * A click on an item dismisses the menu and runs that item's action.
 */
class MoreMenuPopup(context: Context, @LayoutRes layoutRes: Int) : PopupWindow(
    LayoutInflater.from(context).inflate(layoutRes, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true,
) {

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
    }

    fun setItemVisible(@IdRes menuId: Int, visible: Boolean) {
        contentView.findViewById<View>(menuId)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setItemText(@IdRes menuId: Int, @IdRes viewId: Int, @StringRes stringId: Int) {
        contentView.findViewById<View>(menuId)?.findViewById<TextView>(viewId)?.setText(stringId)
    }

    fun setOnItemClickListener(@IdRes menuId: Int, action: () -> Unit) {
        contentView.findViewById<View>(menuId)?.setOnClickListener {
            dismiss()
            action()
        }
    }
}
