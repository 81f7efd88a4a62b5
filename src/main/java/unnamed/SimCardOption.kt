/*
 * Describes one SIM choice as a subscription id, a drawable icon, a tint, a title and an optional
 * subtitle.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class SimCardOption(
    val subscriptionId: Int,
    @DrawableRes val iconResId: Int,
    val iconTint: Color,
    val title: ButtonLabel,
    val subtitle: ButtonLabel?,
)
