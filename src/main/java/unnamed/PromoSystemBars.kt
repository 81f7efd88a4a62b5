/*
 * Colors the status and navigation bars while this composable stays in the composition. A
 * DisposableEffect saves the window's current bar colors and icon appearance, applies the new
 * ones, and passes the saved values to RestoreSystemBarsResult to restore on disposal.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun PromoSystemBars(color: Color) {
    val view = LocalView.current

    val activity: Activity? = view.context.findActivity()

    // Bright backgrounds get light system bars (dark icons)
    val isLight = color.luminance() >= 0.45f

    // If any key changes, the previous effect is disposed first, so the old state is restored
    // before new values are captured.
    DisposableEffect(activity, color, isLight) {
        val window: Window? = activity?.window


        // If there is no window, or the code runs in the layout preview, nothing is changed and
        // disposal does nothing.
        if (window == null || view.isInEditMode) {
            return@DisposableEffect NoOpDisposable()
        }

        val oldStatusBarColor = window.statusBarColor
        val oldNavBarColor = window.navigationBarColor

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        val oldStatusLight = insetsController.isAppearanceLightStatusBars
        val oldNavLight = insetsController.isAppearanceLightNavigationBars

        window.statusBarColor = color.toArgb()
        window.navigationBarColor = color.toArgb()

        insetsController.isAppearanceLightStatusBars = isLight
        insetsController.isAppearanceLightNavigationBars = isLight

        return@DisposableEffect RestoreSystemBarsResult(
            window = window,
            statusBarColor = oldStatusBarColor,
            navigationBarColor = oldNavBarColor,
            insetsController = insetsController,
            appearanceLightStatusBars = oldStatusLight,
            appearanceLightNavigationBars = oldNavLight,
        )
    }
}
