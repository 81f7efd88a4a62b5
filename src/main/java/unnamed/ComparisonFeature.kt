/*
 * Holds one row of a comparison between free and pro access.
 */
package unnamed

import androidx.annotation.DrawableRes

data class ComparisonFeature(
    val name: String,
    val freeAccess: Boolean,
    val proAccess: Boolean,
    @DrawableRes
    val iconRes: Int,
    val isNew: Boolean = false,
)
