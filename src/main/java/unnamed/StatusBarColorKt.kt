package unnamed

import android.app.Activity

/** Colours the activity's status bar and, when asked, its navigation bar with this colour. */
fun Int.applyStatusBarColor(activity: Activity, statusBar: Boolean, navigationBar: Boolean) {
    val window = activity.window ?: return
    if (statusBar) {
        @Suppress("DEPRECATION")
        window.statusBarColor = this
    }
    if (navigationBar) {
        @Suppress("DEPRECATION")
        window.navigationBarColor = this
    }
}
