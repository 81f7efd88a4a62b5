/*
 * Limits text scaling for call-screen content. The current font scale is clamped to 1.3, and a
 * replacement density is provided only when clamping changed it.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
fun CappedCallScreenFontScale(content: @Composable () -> Unit) {
    val density = LocalDensity.current
    // font scale is capped at 1.3 on the call screen
    val cappedScale = density.fontScale.coerceAtMost(1.3f)
    // With no clamp the content runs under the unchanged density, so a scale of 1.15 passes
    // through, while 2.0 becomes 1.3.
    if (cappedScale == density.fontScale) {
        content()
    } else {
        CompositionLocalProvider(
            LocalDensity provides Density(
                density = density.density,
                fontScale = cappedScale,
            ),
        ) {
            content()
        }
    }
}
