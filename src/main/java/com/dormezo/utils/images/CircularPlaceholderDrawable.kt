/*
 * Draws a circular placeholder: a filled circle in the background color, centred in the bounds,
 * then either the first letter of the trimmed text in white or, when the text does not start with
 * a letter, the icon tinted white. The alpha from setAlpha is only stored, and draw applies it to
 * the circle and to whichever of the letter or icon is drawn. setColorFilter passes the filter to
 * both paints and the icon. copy builds a new instance from the same inputs, giving it a new icon
 * from the icon's constant state when one exists.
 */
package com.dormezo.utils.images

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Locale
import kotlin.math.min
import kotlin.ranges.coerceAtLeast

class CircularPlaceholderDrawable(
    @ColorInt private val backgroundColor: Int,
    private val text: String? = null,
    private val iconDrawable: Drawable? = null,
    private val iconScale: Float = 1f,
) : Drawable() {

    /**
     * The fill color is fixed at construction; only its alpha is overwritten on each draw.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    // Alpha applied to the circle, the letter and the icon
    private var effectiveAlpha: Int = 0xFF

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Half the shorter side, so the circle fits the bounds; for example, 100x60 bounds give a
        // radius of 30.
        val radius = min(bounds.width(), bounds.height()) / 2f
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()

        backgroundPaint.alpha = effectiveAlpha
        canvas.drawCircle(cx, cy, radius, backgroundPaint)

        // Determine the letter (first letter) if possible
        val letter = text?.trim()?.let { t ->
            if (t.isNotEmpty() && t[0].isLetter()) {
                // Locale.ROOT keeps the uppercase result independent of the device locale; for
                // example, "  bob" gives "B" and "7am" gives null.
                t.substring(0, 1).uppercase(Locale.ROOT)
            } else null
        }

        // Only one of the two is drawn: a leading letter always wins over the icon.
        if (letter != null) {
            drawLetter(canvas, letter, cx, cy, radius)
        } else {
            // Only render the icon as fallback when the text has no leading letter
            drawIcon(canvas, cx, cy, radius)
        }
    }

    private fun drawLetter(
        canvas: Canvas,
        letter: String,
        cx: Float,
        cy: Float,
        radius: Float
    ) {
        textPaint.alpha = effectiveAlpha

        // Start at 1.2×radius, measure the ascent-to-descent height, then rescale so that height
        // becomes 1.3×radius; for example, with radius 50 and a measured height of 70 at size 60,
        // the size becomes 60×65/70≈55.7.
        textPaint.textSize = radius * 1.2f
        val fmInitial = textPaint.fontMetrics
        val heightWidth = fmInitial.descent - fmInitial.ascent
        val maxHeight = radius * 1.3f
        // Scale the text so its full height matches the target height
        if (heightWidth > 0f) {
            textPaint.textSize *= maxHeight / heightWidth
        }

        // Center baseline vertically
        val finalFm = textPaint.fontMetrics
        // The ascent is negative and the descent positive, so this puts their midpoint on cy; for
        // example, ascent -50 and descent 15 give a baseline of cy+17.5.
        val baselineY = cy - (finalFm.ascent + finalFm.descent) / 2f
        canvas.drawText(letter, cx, baselineY, textPaint)
    }

    private fun drawIcon(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        radius: Float
    ) {
        val icon = iconDrawable ?: return
        // Empty bounds give a zero radius, and nothing is drawn.
        if (radius <= 0f) return

        // Size the icon to 55% of the circle diameter, apply custom scale
        val desiredBoxSize = radius * 1.1f * iconScale
        // Icons without an intrinsic size, which report -1, fall back to the target box, so their
        // scale comes out near 1.
        val intrinsicWidth = icon.intrinsicWidth.takeIf { it > 0 } ?: desiredBoxSize.toInt().coerceAtLeast(1)
        val intrinsicHeight = icon.intrinsicHeight.takeIf { it > 0 } ?: desiredBoxSize.toInt().coerceAtLeast(1)

        val maxIntrinsic = maxOf(intrinsicWidth, intrinsicHeight).toFloat()
        // Maps the icon's larger side onto the box; for example, radius 40 with iconScale 1 gives
        // a 44 px box, and a 24x24 icon gets a scale of about 1.83.
        val scale = if (maxIntrinsic > 0f) desiredBoxSize / maxIntrinsic else 1f

        // The translate and scale make bounds centred on the origin land on the circle's centre.
        // restoreToCount in the finally block undoes both, even if the icon's draw throws.
        val saveCount = canvas.save()
        canvas.translate(cx, cy)
        try {
            canvas.scale(scale, scale)

            val drawable = icon.mutate()
            // Bounds are symmetric about the origin, and odd sizes truncate toward zero; for
            // example, a width of 25 gives -12..12.
            val left = (-intrinsicWidth / 2f).toInt()
            val top = (-intrinsicHeight / 2f).toInt()
            val right = (intrinsicWidth / 2f).toInt()
            val bottom = (intrinsicHeight / 2f).toInt()
            drawable.setBounds(left, top, right, bottom)

            // Render the vector as solid white
            DrawableCompat.setTint(drawable, Color.WHITE)
            drawable.alpha = effectiveAlpha
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Only stored here; draw copies the value into the paints and the icon each time.
     */
    override fun setAlpha(alpha: Int) {
        effectiveAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
        iconDrawable?.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Reports the current bounds, or 200 px when no bounds are set yet.
     */
    override fun getIntrinsicWidth(): Int = if (bounds.width() > 0) bounds.width() else 200
    override fun getIntrinsicHeight(): Int = if (bounds.height() > 0) bounds.height() else 200

    /**
     * A new drawable of the same look, with its own bounds, alpha and callback.
     */
    fun copy() = CircularPlaceholderDrawable(backgroundColor, text, iconDrawable?.constantState?.newDrawable() ?: iconDrawable, iconScale)
}
