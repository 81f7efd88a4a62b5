package unnamed

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the snackbar above the screen's bottom navigation bar when the screen has one, so the bar
 * does not cover it; otherwise it keeps its default place.
 */
fun Snackbar.setAnchorViewIfPossible(): Snackbar {
    context.findActivity()?.window?.decorView?.findBottomNavigation()?.let { setAnchorView(it) }
    return this
}

private fun View.findBottomNavigation(): BottomNavigationView? = when (this) {
    is BottomNavigationView -> takeIf { it.isShown }
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findBottomNavigation() }
    else -> null
}
