/*
 * Carries a package name, a drawable resource id and a density as a ResponseBody2.MediaType2.
 */
package unnamed

import androidx.annotation.DrawableRes

class PackageDensityInfo(
        val packageName: String,
        @DrawableRes val resId: Int,
        val density: Int
) : ResponseBody2.MediaType2()
