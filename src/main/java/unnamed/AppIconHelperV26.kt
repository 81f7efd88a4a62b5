/*
 * Turns an installed app's icon into a Bitmap: the drawable is rasterized according to its type,
 * transparent margins are cut off, and the result is optionally cropped to a circle. loadAppIcon
 * runs these steps in that order, and the other methods are stateless helpers.
 */
package unnamed

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi

import kotlin.math.min

object AppIconHelperV26 {

    @JvmStatic
    fun loadAppIcon(pm: PackageManager, packageName: String, rounded: Boolean): Bitmap? = try {
        val drawable = pm.getApplicationIcon(packageName)

        // Adaptive icons are layered only on API 26 and up. A BitmapDrawable whose bitmap is null
        // makes the whole call return null.
        val bitmap = when {
            drawable is BitmapDrawable -> drawable.bitmap
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    drawable is AdaptiveIconDrawable -> adaptiveIconToBitmap(drawable)
            else -> drawableToBitmap(drawable)
        } ?: return null

        // Trimming runs first, so circleCrop sizes its circle from the visible artwork rather than
        // the padded canvas.
        val trimmed = trimTransparentEdges(bitmap)

        if (rounded) {
            circleCrop(trimmed)
        } else {
            trimmed
        }
    } catch (t: Throwable) {
        Log.e("AppIconHelperV26", "Error loading app icon", t)
        null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun adaptiveIconToBitmap(drawable: AdaptiveIconDrawable): Bitmap {
        val foreground = drawable.foreground
        val background = drawable.background
        // Background is listed first so the foreground paints over it on a fixed 192 by 192
        // canvas, and no mask shape is applied.
        val combinedDrawable = LayerDrawable(arrayOf(background, foreground))
        val bitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        combinedDrawable.setBounds(0, 0, canvas.width, canvas.height)
        combinedDrawable.draw(canvas)
        return bitmap
    }

    /**
     * The output square takes the shorter side, and the whole source is scaled into it, so 192x150
     * becomes 150x150 with the width squeezed. SRC_IN then keeps source pixels only inside the
     * oval drawn first.
     */
    fun circleCrop(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val size = min(w, h)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = Rect(0, 0, size, size)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawOval(rectF, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(src, Rect(0, 0, src.width, src.height), rect, paint)
        return output
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size report zero or less and fall back to 192.
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 192
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 192
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun trimTransparentEdges(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        var left = w
        var top = h
        var right = 0
        var bottom = 0
        val alphaThreshold = 16
        for (y in 0 until h) {
            for (x in 0 until w) {
                // ushr 24 takes the top byte as alpha, from 0 to 255. Only pixels above 16 count
                // as visible.
                val alpha = pixels[y * w + x] ushr 24
                if (alpha > alphaThreshold) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        // A bitmap with no visible pixel leaves left at w and right at 0, so it is returned
        // unchanged.
        if (right < left || bottom < top) return src
        // Bounds are inclusive, hence the +1: content in columns 10 to 181 gives a width of 172.
        return Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1)
    }
}
