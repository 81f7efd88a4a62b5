/*
 * Resolves the content color for call UI: the value provided through LocalCallContentColor when
 * one is set, otherwise the current Material theme's onSurface color.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/** Provides the content color of the current call scope obtained via [callContentColor]. */
public val LocalCallContentColor: ProvidableCompositionLocal<Color> =
    compositionLocalOf<Color> { Color.Unspecified }

@Composable
@ReadOnlyComposable
internal fun callContentColor(): Color {
    val color = LocalCallContentColor.current
    // Unspecified is the local's default, so with no provider the theme fallback applies.
    if (color != Color.Unspecified) return color
    return MaterialTheme.colorScheme.onSurface
}
