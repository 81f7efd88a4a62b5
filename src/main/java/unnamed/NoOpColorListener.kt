/*
 * Listener that ignores the extracted colour, used as ContactImage's default.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object NoOpColorListener : (Color) -> Unit {
  override fun invoke(p1: Color) = Unit
}
