/*
 * Holds three integer resource IDs for one feature entry: its title, description and image.
 */
package unnamed

data class FeatureListItem(
    val titleResId: Int, val descResId: Int, val imageResId: Int
)
