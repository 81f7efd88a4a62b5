package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A photo drawn as a circle that fills the drawable's bounds, used as the action bar logo. Its
 * intrinsic size is the one given to [setSize], or the bitmap's own until then.
 */
class LogoDrawable(private val bitmap: Bitmap) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val shaderMatrix = Matrix()
    private var size = -1

    fun setSize(size: Int) {
        this.size = size
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = if (size >= 0) size else bitmap.width

    override fun getIntrinsicHeight(): Int = if (size >= 0) size else bitmap.height

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val side = minOf(bounds.width(), bounds.height()).toFloat()
        if (side <= 0f) return
        // Scales the bitmap's shorter side to the circle and centres it.
        val scale = side / minOf(bitmap.width, bitmap.height)
        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(
            bounds.exactCenterX() - bitmap.width * scale / 2f,
            bounds.exactCenterY() - bitmap.height * scale / 2f,
        )
        paint.shader.setLocalMatrix(shaderMatrix)
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), side / 2f, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
