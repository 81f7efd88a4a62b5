/*
 * Helpers that convert Compose sizes, constraints and content scales, and turn any value into an
 * ac7.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

@Composable
@ReadOnlyComposable
fun requestOf(any: Any?): ac7 {
    // An ac7 passes through unchanged. Anything else is handed to c on a builder made from the
    // current LocalContext, so this must be called during composition.
    return if (any is ac7) {
        any
    } else {
        ac7.a(LocalContext.current)
            .c(any)
            .b()
    }
}

/**
 * Fixed constraints whose minimum and maximum are both 0 on each axis.
 */
val zeroConstraints = Constraints.fixed(0, 0)

/**
 * Each side rounds to the nearest integer, with ties going up: 10.5 becomes 11.
 */
fun Size.toIntSize(): IntSize =
    IntSize(width.roundToInt(), height.roundToInt())

fun Constraints.coerceHeight(height: Float): Float {
    return height.coerceIn(
        minimumValue = minHeight.toFloat(),
        maximumValue = maxHeight.toFloat()
    )
}

fun Constraints.coerceWidth(width: Float): Float {
    return width.coerceIn(
        minimumValue = minWidth.toFloat(),
        maximumValue = maxWidth.toFloat()
    )
}

@Stable
fun ContentScale.toImageScale(): gbc {
    // Fit and Inside map to FIT, and every other scale, such as Crop, FillBounds or None, maps to
    // FILL.
    return if (this == ContentScale.Fit || this == ContentScale.Inside) gbc.FIT else gbc.FILL
}
