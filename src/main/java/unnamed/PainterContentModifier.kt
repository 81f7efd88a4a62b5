/*
 * Draws an ImageLoadState painter through BaseContentModifierNode and ties the painter's lifecycle
 * to the node's. On attach, the painter receives the node's coroutine scope and is then told it is
 * remembered. On detach it is told it is forgotten, and on reset its state is cleared with null.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

internal class PainterContentModifier(
    override val painter: ImageLoadState,
    alignment: Alignment,
    contentScale: ContentScale,
    alpha: Float,
    colorFilter: ColorFilter?,
    clipToBounds: Boolean,
    contentDescription: String?,
    constraintSizeResolver: ConstraintSizeResolver?
) : BaseContentModifierNode(
    alignment = alignment,
    contentScale = contentScale,
    alpha = alpha,
    colorFilter = colorFilter,
    clipToBounds = clipToBounds,
    contentDescription = contentDescription,
    sizeResolver = constraintSizeResolver
) {
    override fun onAttach() {
        painter.attach(coroutineScope)
        painter.onRemembered()
    }

    override fun onDetach() {
        painter.onForgotten()
    }

    override fun onReset() {
        painter.resetState(null)
    }
}
