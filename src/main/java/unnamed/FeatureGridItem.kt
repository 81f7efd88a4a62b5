/*
 * Pairs a string resource with a drawable resource for one grid cell.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FeatureGridItem(@StringRes val textResId: Int, @DrawableRes val imageResId: Int)
