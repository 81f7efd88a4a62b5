/*
 * Draws one line of text centred on a filled rounded rectangle that covers the drawable's bounds.
 * Its reported size comes from measuring the text with textPaint: width adds horizontal padding on
 * both sides, and height adds line spacing and a vertical inset and never drops below minHeight.
 * textBounds is a single shared Rect that each measuring method refills before use. Alpha and
 * colour filter go to both paints.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.annotation.ColorInt

class RoundedTextDrawable(
    private val text: String,
    @ColorInt private val backgroundColor: Int,
    private val textSize: Float,
    private val horizontalPadding: Float,
    private val minHeight: Float,
    private val lineSpacing: Float,
    private val cornerRadius: Float
) : Drawable() {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
        style = Paint.Style.FILL
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        color = -0x30101
        textSize = this@RoundedTextDrawable.textSize
    }
    private val textBounds = Rect().also { textPaint.getTextBounds(text, 0, text.length, it) }
    /**
     * Computed once at construction; e.g. minHeight 40, text height 20 and lineSpacing 4 give (40
     * - 20 - 4) / 2 = 8, and text taller than that space gives 0.
     */
    private val verticalInset = ((minHeight - textBounds.height() - lineSpacing) / 2f).coerceAtLeast(0f)

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty) return
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()
        // The translate is undone in finally, so the caller's canvas matrix is restored even if
        // drawing throws.
        val saveCount = canvas.save()
        canvas.translate(left, top)
        try {
            val width = bounds.width().toFloat()
            val height = bounds.height().toFloat()
            canvas.drawRoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, backgroundPaint)

            textPaint.getTextBounds(text, 0, text.length, textBounds)

            // Center text horizontally
            val textX = (width - textBounds.width()) / 2f - textBounds.left
            // Center text vertically; baseline is derived from the measured glyph bounds
            val textY = (height + textBounds.height()) / 2f - textBounds.bottom

            // With bounds height 40 and glyph bounds top -15, bottom 5, the baseline is (40 + 20)
            // / 2 - 5 = 25, so the glyphs span 10 to 30.
            canvas.drawText(text, textX, textY, textPaint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun getIntrinsicHeight(): Int {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val contentHeight = textBounds.height().toFloat() + lineSpacing + verticalInset * 2f
        // Continuing the inset example: 20 + 4 + 8 * 2 = 40; the result is never below minHeight.
        return contentHeight.toInt().coerceAtLeast(minHeight.toInt())
    }

    override fun getIntrinsicWidth(): Int {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val contentWidth = textBounds.width().toFloat() + 2f * horizontalPadding
        // e.g. text width 50 and padding 12 give 50 + 24 = 74.
        return contentWidth.toInt().coerceAtLeast(0)
    }

    /**
     * Reported as translucent because the rounded corners leave pixels uncovered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }
}
