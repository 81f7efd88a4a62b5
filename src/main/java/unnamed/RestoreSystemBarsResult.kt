/*
 * Holds a window's earlier bar colors and light-icon flags and writes them back in dispose. This
 * undoes PromoSystemBars' changes when its effect ends, because every value was captured before
 * anything was changed.
 */
package unnamed

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

class RestoreSystemBarsResult(
    private val window: Window,
    private val statusBarColor: Int,
    private val navigationBarColor: Int,
    private val insetsController: WindowInsetsControllerCompat,
    private val appearanceLightStatusBars: Boolean,
    private val appearanceLightNavigationBars: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        window.statusBarColor = statusBarColor
        window.navigationBarColor = navigationBarColor

        insetsController.isAppearanceLightStatusBars = appearanceLightStatusBars
        insetsController.isAppearanceLightNavigationBars = appearanceLightNavigationBars
    }
}
