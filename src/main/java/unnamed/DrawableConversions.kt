/*
 * Converts between platform drawables and bitmaps and SizedDrawable wrappers, and draws any
 * SizedDrawable into a bitmap.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun SizedDrawable.toDrawable(resources: Resources): Drawable {
    return when (this) {
        is DrawableImage -> drawable
        is BitmapImageData -> BitmapDrawable(resources, bitmap)
        else -> ImageDrawable(this)
    }
}

@JvmOverloads
fun Bitmap.toBitmapImage(shareable: Boolean = true): BitmapImageData = BitmapImageData(this, shareable)

/**
 * A BitmapDrawable is unwrapped to its bitmap and marked shareable, and any other drawable is
 * wrapped as a DrawableImage.
 */
fun Drawable.toImage(): SizedDrawable = when (this) {
    is BitmapDrawable -> bitmap.toBitmapImage()
    else -> DrawableImage(this, false)
}

@JvmOverloads
fun SizedDrawable.toBitmap(
    width: Int = this.width,
    height: Int = this.height,
): Bitmap {
    // Keeping the source bitmap's config lets a same-sized request return that bitmap unchanged.
    // Non-bitmap images use ARGB_8888.
    val config = (this as? BitmapImageData)?.bitmap?.config

    return renderToBitmap(
        width = width,
        height = height,
        config = config ?: Bitmap.Config.ARGB_8888
    )
}

fun SizedDrawable.renderToBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    // For example, a 100x100 ARGB_8888 BitmapImageData asked for 100x100 ARGB_8888 returns its own
    // bitmap rather than a copy.
    if (this is BitmapImageData && bitmap.width == width && bitmap.height == height && bitmap.config == config) {
        return bitmap
    }

    val bitmap = Bitmap.createBitmap(width, height, config)
    draw(Canvas(bitmap))
    return bitmap
}
