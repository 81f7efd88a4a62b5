/*
 * Decides whether a change between two image load states should be animated. It returns a
 * PainterTransition only when the finished request's transition is a crossfade.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.ui.layout.ContentScale
import unnamed.ImagePainter.ImageLoadState
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object PainterTransitionFactory {
    /**
     * Passed as the target when the request's transition factory is asked for a transition; it has
     * no drawable, and reading its view throws.
     */
    private val EMPTY = object : ImageTarget2 {
        override val view: View get() = throw UnsupportedOperationException()
        override fun drawable(): Drawable? = null
    }

    fun transitionFor(
        previous: ImageLoadState,
        current: ImageLoadState,
        contentScale: ContentScale,
    ): PainterTransition? {
        // Only finished loads, whether they succeeded or failed, can get a transition; any other
        // state returns null at once.
        val result = when (current) {
            is ImageLoadState.Success -> current.result
            is ImageLoadState.Error -> current.result
            else -> return null
        }

        val transition = result.request.transitionFactory.transition(EMPTY, result)
        if (transition is CrossfadeTransition) {
            return PainterTransition(
                from = (previous as? ImageLoadState.Loading)?.painter,
                to = current.painter,
                contentScale = contentScale,
                duration = transition.durationMillis.toDuration(DurationUnit.MILLISECONDS),
                alwaysUseOnDraw = result !is SuccessResult || !result.isPlaceholderCached,
                alwaysUseColorFilter = transition.isPreferExactIntrinsicSize
            )
        }

        return null
    }
}
