/*
 * Draws a text avatar as a solid background, optionally clipped to a circle, with the text
 * centred. setText trims the input and keeps either its capitalized first character or the whole
 * text, then invalidates. Alpha and colour filter change only the text paint, never the
 * background.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.annotation.ColorInt

class LetterAvatarDrawable(
    context: Context,
    text: CharSequence,
    @ColorInt private val backgroundColor: Int,
    @ColorInt private val textColor: Int,
    private val takeFirstChar: Boolean = true,
    private val circleDrawable: Boolean = false,
    private val textSize: Float = DisplayUtils.dpToPx(context, 21.0f),
    private val textBold: Boolean = true,
) : Drawable() {

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var sourceText: CharSequence
    private var text: CharSequence = ""
    /**
     * Fixed 50 dp, used for both intrinsic width and height.
     */
    private val size = DisplayUtils.dpToPx(context, 50.0f).toInt()

    init {
        // Gives the property its required initial value; setText then replaces it with the trimmed
        // text.
        sourceText = text
        setText(text)
        textPaint.typeface = if (textBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize
    }

    fun setText(text: CharSequence) {
        sourceText = text.trim()
        // With takeFirstChar, " anna " becomes "A"; blank input gives "", so nothing is drawn.
        this.text =
            if (sourceText.isEmpty()) "" else (if (this.takeFirstChar) sourceText.subSequence(
                0,
                1
            ).toString().capitalize() else sourceText)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()

        if (circleDrawable) {
            val path = Path()
            // Radius is half the height, so on non-square bounds the circle spans the height.
            path.addCircle(width / 2.0f, height / 2.0f, height / 2.0f, Path.Direction.CCW)
            canvas.clipPath(path)
        }

        val x = bounds.exactCenterX()
        // Moves the baseline down by a third of the font's line spacing so the glyphs sit near the
        // vertical centre.
        val y = bounds.exactCenterY() + textPaint.getFontMetricsInt(null) / 3

        // Fills the whole clip, so with circleDrawable the background is round too.
        canvas.drawColor(backgroundColor)
        canvas.drawText(text, 0, text.length, x, y, textPaint)
    }

    override fun getIntrinsicHeight() = size

    override fun getIntrinsicWidth() = size

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
