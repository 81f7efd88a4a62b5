/*
 * Holds a loaded drawable with its sampling flag and data source. Equality compares all three
 * fields by value, and the hash combines them with a multiplier of 31 to stay consistent with
 * equality.
 */
package unnamed

import android.graphics.drawable.Drawable

class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource3,
) : Result() {

    override fun equals(other: Any?) = this === other ||
        other is DrawableResult &&
        drawable == other.drawable &&
        isSampled == other.isSampled &&
        dataSource == other.dataSource

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
