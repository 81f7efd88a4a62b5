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
}
