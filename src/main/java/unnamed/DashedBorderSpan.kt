package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws its text inside [border], stretched over the text's line; the border's own padding is
 * kept on both sides of the text.
 */
class DashedBorderSpan(private val border: Drawable) : ReplacementSpan() {

    private val padding = Rect().also { border.getPadding(it) }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).roundToInt() + padding.left + padding.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(text, start, end).roundToInt() + padding.left + padding.right
        border.setBounds(x.roundToInt(), top, x.roundToInt() + width, bottom)
        border.draw(canvas)
        canvas.drawText(text, start, end, x + padding.left, y.toFloat(), paint)
    }
}
