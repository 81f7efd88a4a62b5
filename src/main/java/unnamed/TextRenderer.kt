/*
 * Draws text into a rectangle of a mutable copy of a bitmap, picking the largest font size whose
 * wrapped layout fits the padded rectangle's height. TextDrawConfig bundles colour, size bounds,
 * line spacing, alignment, vertical gravity and padding. drawTextOnBitmap computes the padded
 * area, asks fitTextSize for a size, then builds a layout at that size and draws it at the offset
 * the gravity gives. createStaticLayout serves both the fitting pass and the final drawing, so the
 * measured height matches the drawn height.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.math.abs

@StabilityInferred(parameters = 1)
object TextRenderer {

    /**
     * Padding is taken off both sides of each axis. maxTextSizePx is the starting size and the
     * upper search bound, and minTextSizePx is returned when no tried size fits.
     */
    @StabilityInferred(parameters = 1)
    data class TextDrawConfig(
        @ColorInt val textColor: Int = Color.BLACK,
        val maxTextSizePx: Float = 64f,
        val minTextSizePx: Float = 12f,
        val lineSpacingExtra: Float = 0f,
        val lineSpacingMultiplier: Float = 1f,
        val isBold: Boolean = false,
        val textAlign: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        val verticalGravity: VerticalGravity = VerticalGravity.CENTER,
        val horizontalPaddingPx: Int = 0,
        val verticalPaddingPx: Int = 0,
    )

    enum class VerticalGravity {
        TOP,
        CENTER,
        BOTTOM,
    }

    /**
     * The source bitmap is never drawn on; the copy keeps its config, or uses ARGB_8888 when that
     * config is null. The copy comes back unchanged when the padded area is empty or the text is
     * blank.
     */
    fun drawTextOnBitmap(
        sourceBitmap: Bitmap,
        text: String,
        targetRect: Rect,
        config: TextDrawConfig = TextDrawConfig(),
        highlightTargetRect: Boolean = false,
    ): Bitmap {
        val result = sourceBitmap.copy(
            sourceBitmap.config ?: Bitmap.Config.ARGB_8888,
            true
        )

        val canvas = Canvas(result)

        // For example, targetRect (0,0,200,100) with horizontal padding 10 and vertical padding 5
        // gives (10,5,190,95), which is 180 wide and 90 tall.
        val availableRect = Rect(
            targetRect.left + config.horizontalPaddingPx,
            targetRect.top + config.verticalPaddingPx,
            targetRect.right - config.horizontalPaddingPx,
            targetRect.bottom - config.verticalPaddingPx,
        )

        if (availableRect.width() <= 0 || availableRect.height() <= 0) {
            return result
        }

        if (text.isBlank()) {
            return result
        }

        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = config.textColor
            textSize = config.maxTextSizePx

            typeface = if (config.isBold) {
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            } else {
                Typeface.DEFAULT
            }
        }

        // fitTextSize leaves the paint at the last size it tried, which may not be the best one,
        // so its return value is written back here.
        paint.textSize = fitTextSize(
            text = text,
            paint = paint,
            width = availableRect.width(),
            height = availableRect.height(),
            minTextSizePx = config.minTextSizePx,
            maxTextSizePx = config.maxTextSizePx,
            alignment = config.textAlign,
            lineSpacingExtra = config.lineSpacingExtra,
            lineSpacingMultiplier = config.lineSpacingMultiplier,
        )

        val layout = createStaticLayout(
            text = text,
            paint = paint,
            width = availableRect.width(),
            alignment = config.textAlign,
            lineSpacingExtra = config.lineSpacingExtra,
            lineSpacingMultiplier = config.lineSpacingMultiplier,
        )

        val startX = availableRect.left.toFloat()

        // For CENTER, an area top of 5 and height 90 with a layout height of 50 gives 5 + 20 = 25.
        // If even the minimum size overflows, CENTER spills the text both above and below the
        // area, TOP spills it below, and BOTTOM spills it above.
        val startY = when (config.verticalGravity) {
            VerticalGravity.TOP -> {
                availableRect.top.toFloat()
            }

            VerticalGravity.CENTER -> {
                availableRect.top + ((availableRect.height() - layout.height) / 2f)
            }

            VerticalGravity.BOTTOM -> {
                availableRect.bottom.toFloat() - layout.height
            }
        }

        // The translucent red fill covers the padded area, not targetRect, and is painted before
        // the text, so the text sits on top of it.
        if (highlightTargetRect) {
            val debugPaint = Paint().apply {
                color = Color.argb(120, 255, 0, 0)
                style = Paint.Style.FILL
            }

            canvas.drawRect(availableRect, debugPaint)
        }

        // StaticLayout draws from the origin, so the canvas is translated to the start point, and
        // save and restore undo the translation afterwards.
        canvas.save()
        canvas.translate(startX, startY)
        layout.draw(canvas)
        canvas.restore()

        return result
    }

    // Binary search for the largest text size whose layout fits into the given height.
    private fun fitTextSize(
        text: String,
        paint: TextPaint,
        width: Int,
        height: Int,
        minTextSizePx: Float,
        maxTextSizePx: Float,
        alignment: Layout.Alignment,
        lineSpacingExtra: Float,
        lineSpacingMultiplier: Float,
    ): Float {
        // bestFit starts at the minimum, so the minimum is returned even if it does not fit.
        var low = minTextSizePx
        var high = maxTextSizePx
        var bestFit = minTextSizePx

        repeat(20) {
            val mid = (low + high) / 2f

            paint.textSize = mid

            val layout = createStaticLayout(
                text = text,
                paint = paint,
                width = width,
                alignment = alignment,
                lineSpacingExtra = lineSpacingExtra,
                lineSpacingMultiplier = lineSpacingMultiplier,
            )

            // With min 12 and max 64 the first mid is 38. If that fits, bestFit becomes 38 and the
            // range narrows to 38..64; if not, it narrows to 12..38.
            if (layout.height <= height) {
                bestFit = mid
                low = mid
            } else {
                high = mid
            }

            if (abs(high - low) <= 0.5f) {
                return@repeat
            }
        }

        return bestFit
    }

    private fun createStaticLayout(
        text: String,
        paint: TextPaint,
        width: Int,
        alignment: Layout.Alignment,
        lineSpacingExtra: Float,
        lineSpacingMultiplier: Float,
    ): StaticLayout {
        // Both branches disable include-padding and pass the same spacing values. The older
        // constructor takes the multiplier before the extra, which is why the order differs from
        // setLineSpacing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                paint,
                width,
            )
                .setAlignment(alignment)
                .setIncludePad(false)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text,
                paint,
                width,
                alignment,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false,
            )
        }
    }
}
