/*
 * Adapts a Drawable to SizedDrawable by taking width, height and drawing from it, and isLoaded
 * reports the shareable flag.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable

data class DrawableImage(
    val drawable: Drawable,
    val shareable: Boolean,
) : SizedDrawable {

    /**
     * Uses the drawable's own size when it implements SizeProvider, and otherwise four bytes per
     * pixel, so 100×50 gives 20000. Negative results are clamped to 0.
     */
    override fun getSize(): Long =
        when (val drawable = drawable) {
            is SizeProvider -> drawable.getSize()
            else -> drawable.width * 4L * drawable.height
        }.coerceAtLeast(0L)

    override fun isLoaded() = shareable

    override fun getWidth() = drawable.width

    override fun getHeight() = drawable.height

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    interface SizeProvider {
        fun getSize(): Long
    }
}
