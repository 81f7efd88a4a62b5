/*
 * Top-level Android image helpers: bitmap config defaults chosen by SDK level, drawable size and
 * vector checks, ImageView scale classification, asset-URI and main-thread tests. The config
 * values are fixed once from the device SDK level.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Looper
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

val defaultColorSpace: ColorSpace? = null

/**
 * RGBA_F16 is offered only from API 26, where that constant exists.
 */
val allowedConfigs: Array<Bitmap.Config> =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
        else -> arrayOf(Bitmap.Config.ARGB_8888)
    }

/**
 * HARDWARE bitmaps are the default from API 26; older devices use ARGB_8888.
 */
val defaultConfig: Bitmap.Config =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888

/**
 * A bitmap-backed drawable reports its bitmap's pixel height. Others use intrinsicHeight, which is
 * -1 when the drawable has none.
 */
val Drawable.height: Int get() {

        val bitmap = (this as? BitmapDrawable)?.bitmap
        return bitmap?.height ?: intrinsicHeight

}
val Configuration.nightModeFlags: Int get() {

        return uiMode and Configuration.UI_MODE_NIGHT_MASK

}

/**
 * Scale types that keep the whole image inside the view map to FIT; all others map to FILL.
 */
val ImageView.imageScale: ImageFitMode get() {

        return when (scaleType) {
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER_INSIDE -> ImageFitMode.FIT
            else -> ImageFitMode.FILL
        }

}
val Drawable.width: Int
    get() {

        val bitmap = (this as? BitmapDrawable)?.bitmap
        return bitmap?.width ?: intrinsicWidth

}

val UriComponents.isAndroidAssetUri0: Boolean
    get() {

        return scheme == "file" && pathSegments.firstOrNull() == "android_asset"

}

/**
 * myLooper is null on threads without a Looper, so such threads count as not main.
 */
inline val isMainThread: Boolean
    get() {

        return Looper.myLooper() == Looper.getMainLooper()

}


val Drawable.isVector: Boolean
    get() = this is VectorDrawable || this is VectorDrawableCompat

/**
 * Only BitmapImageData is prepared; any other kind falls through and nothing happens.
 */
inline fun SizedDrawable.prepareToDraw2() {
    when (this) {
        is BitmapImageData -> bitmap.prepareToDraw()
    }
}
