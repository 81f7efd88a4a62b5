/*
 * Wraps a SizedDrawable as a platform Drawable by forwarding draw to it.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class ImageDrawable(private val image: SizedDrawable) : Drawable() {

	override fun draw(canvas: Canvas) {
		image.draw(canvas)
	}

	/**
	 * Alpha and color filter calls change nothing, and opacity reports UNKNOWN, so tinting or
	 * fading has no effect on this drawable.
	 */
	override fun setAlpha(alpha: Int) {}

	override fun setColorFilter(colorFilter: ColorFilter?) {}

	@Deprecated("Deprecated in Java")
	override fun getOpacity() = PixelFormat.UNKNOWN
}
