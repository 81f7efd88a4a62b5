/*
 * Contract for a loadable item with size, width and height that draws onto a Canvas.
 */
package unnamed

import android.graphics.Canvas

interface SizedDrawable {
    val size: Long
    val width: Int
    val height: Int
    val isLoaded: Boolean
    fun draw(canvas: Canvas)
}
