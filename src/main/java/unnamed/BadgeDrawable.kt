package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.widget.TextView

/**
 * A badge drawn beside a text view's text. Compound drawables are centred on the whole text, so
 * on wrapped text the badge is moved up to sit beside the first line.
 */
class BadgeDrawable(drawable: Drawable?, private val textView: TextView) : DrawableWrapper(drawable) {

    override fun draw(canvas: Canvas) {
        val layout = textView.layout
        val shift = if (layout != null && layout.lineCount > 1) {
            -(layout.height - (layout.getLineBottom(0) - layout.getLineTop(0))) / 2f
        } else {
            0f
        }
        canvas.save()
        canvas.translate(0f, shift)
        super.draw(canvas)
        canvas.restore()
    }
}
