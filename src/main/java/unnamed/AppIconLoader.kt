/*
 * Turns an installed package's launcher icon into a Bitmap. Bitmap icons are returned as they are.
 * Adaptive icons are flattened by layering the background under the foreground and drawing them
 * into a new ARGB_8888 bitmap at their intrinsic size. Any other drawable type, or any thrown
 * error, gives null.
 */
package unnamed

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

object AppIconLoader {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun loadAppIcon(
        mPackageManager: PackageManager,
        packageName: String,
    ): Bitmap? {
        try {
            val appIcon = mPackageManager.getApplicationIcon(packageName)
            if (appIcon is BitmapDrawable) {
                return appIcon.bitmap
            } else if (appIcon is AdaptiveIconDrawable) {
                // The background comes first in the array so that the foreground is drawn on top
                // of it.
                val drawables = arrayOf(appIcon.background, appIcon.foreground)
                val bitmapDrawable = LayerDrawable(drawables)
                val width = bitmapDrawable.intrinsicWidth
                val height = bitmapDrawable.intrinsicHeight
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                // Bounds must be set before draw, because a drawable's default bounds are empty
                // and the bitmap would stay blank.
                bitmapDrawable.setBounds(0, 0, canvas.width, canvas.height)
                bitmapDrawable.draw(canvas)
                return bitmap
            }
        } catch (throwable: Throwable) {
            // Catching Throwable means an unknown package and a createBitmap failure on
            // non-positive sizes both end in null.
            Log.e("Error", "Error", throwable)
        }
        return null
    }
}
