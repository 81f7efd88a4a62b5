package unnamed

import android.view.MenuItem

/** Runs [onClick] when the menu item is chosen (consuming the click); returns the item for chaining. */
fun MenuItem.onMenuItemClick(onClick: () -> Unit): MenuItem = setOnMenuItemClickListener {
    onClick()
    true
}
