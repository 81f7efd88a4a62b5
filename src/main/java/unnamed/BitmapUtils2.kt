package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

object BitmapUtils2 {
    /** How a decode is sized against the requested size: to fit inside it, or down to no less than it. */
    enum class ScaleMode {
        FIT,
        UP_TO_REQUIRED_SIZE
    }

    /** A copy of [bitmap] with its corners rounded to [radius] pixels; [recycle] frees the original. */
    @JvmStatic
    fun roundCorners(bitmap: Bitmap, radius: Float, recycle: Boolean): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(output).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paint)
        if (recycle) bitmap.recycle()
        return output
    }

    /**
     * A new bitmap holding the mirror image of [bitmap] along its vertical axis.
     */
    fun flipHorizontal(bitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    /**
     * A blurred copy of [bitmap], first shrunk by [scale] and then averaged over [radius] pixels in
     * each direction (a horizontal and a vertical box pass).
     */
    fun stackBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap {
        val w = maxOf(1, (bitmap.width / scale).toInt())
        val h = maxOf(1, (bitmap.height / scale).toInt())
        val small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        boxPass(pixels, w, h, radius, 1, w)
        boxPass(pixels, h, w, radius, w, 1)
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    /** Averages each of [lines] lines of [length] pixels (step [step], lines [lineStep] apart) over a window of 2*radius+1. */
    private fun boxPass(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
