/*
 * Draws a background drawable with one line of text centered over it. The text's pixel bounds are
 * measured again whenever the text or the bounds change, and draw uses them to place the baseline.
 * Alpha and color filter reach only the text.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

class TextDrawable constructor(
    context: Context,
    initialText: CharSequence,
    @DrawableRes drawableResId: Int,
    private val textSizePercentageComparedToHeight: Float = 0f
) : Drawable() {
    companion object {
        private const val DEFAULT_TEXT_SIZE_IN_DP = 12
        private const val DEFAULT_COLOR = Color.WHITE
    }

    private val textBounds = Rect()
    /**
     * The text is anti-aliased and centered on the x passed to drawText. Its size starts at 12dp,
     * converted to pixels with the device's display metrics.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_COLOR
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_TEXT_SIZE_IN_DP.toFloat(),
            context.resources.displayMetrics
        )
    }

    var text: CharSequence = initialText
        set(value) {
            field = value
            // Measuring again lets draw center the new text vertically, and invalidateSelf asks
            // the host to redraw.
            textPaint.getTextBounds(value.toString(), 0, value.length, textBounds)
            invalidateSelf()
        }
    private val drawable: Drawable = AppCompatResources.getDrawable(context, drawableResId)!!

    init {
        // The background is placed once, at the origin and at its intrinsic size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds

        drawable.draw(canvas)
        // The baseline y is half of bounds.bottom plus the text height plus one. For example,
        // bottom 100 with text top -20 and bottom 4 gives (100+24+1)/2 = 62.5.
        canvas.drawText(
            text.toString(),
            (bounds.right / 2).toFloat(),
            (bounds.bottom + textBounds.bottom - textBounds.top + 1).toFloat() / 2,
            textPaint
        )
    }

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // A positive percentage sizes the text relative to the bounds' height
        if (textSizePercentageComparedToHeight > 0f)
            // For example, 0.4 with a 100px height gives 40px text, while the default 0 keeps the
            // 12dp size.
            textPaint.textSize = bounds.height() * textSizePercentageComparedToHeight

        // The text size may have just changed, so the stored bounds are measured again for draw.
        textPaint.getTextBounds(
            text.toString(), 0,
            text.length, textBounds
        )
    }

    /**
     * Only the text paint changes; the background keeps its own alpha.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(filter: ColorFilter?) {
        textPaint.colorFilter = filter
        invalidateSelf()
    }
}
