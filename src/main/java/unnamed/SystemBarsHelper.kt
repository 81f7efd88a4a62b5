/*
 * Hides an activity's navigation bar and lets the bars come back briefly on a swipe.
 * hideSystemBars does nothing for premium users unless the remote config flag for aggressive mode
 * is true. hideNavigationBars uses WindowInsetsController from API 30 on and the older
 * systemUiVisibility flags below that.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

object SystemBarsHelper {

    fun Activity.hideSystemBars() {
        if (FeatureFlags.isPremium() &&
            !RemoteConfigManager.getBoolean("is_enable_aggressive_mode_for_premium")
        ) {
            return
        }
        hideNavigationBars(this)
    }

    fun hideNavigationBars(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.apply {
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // The older flags also hide the status bar, and the sticky immersive flag lets a swipe
            // show the bars only briefly.
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
