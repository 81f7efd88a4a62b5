/*
 * Pairs a package name with a drawable resource id and a density, as Metadata2.
 */
package unnamed

import androidx.annotation.DrawableRes

class PackageIcon(
    private val packageName: String,
    @get:DrawableRes val resId: Int,
    private val density: Int,
) : FileSystemSource.Metadata2() {
    fun getPackageName(): String = packageName
}
