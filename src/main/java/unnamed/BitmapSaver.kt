/*
 * Declares saving a bitmap under a key, defaulting to PNG at quality 90.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat

interface BitmapSaver {
    fun save(
        key: String,
        bitmap: Bitmap,
        format: CompressFormat = CompressFormat.PNG,
        quality: Int = 90
    )
}
