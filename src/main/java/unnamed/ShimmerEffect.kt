/*
 * Adds a moving diagonal white highlight over a composable's content. composed gives each use site
 * its own infinite transition, which drives a value from 0 to 1000 linearly over 2 seconds and
 * repeats; the draw cache builds a gradient band from that value and paints it over the drawn
 * content.
 */
package unnamed

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

fun Modifier.shimmerEffect() = composed {
  val shimmerColors = listOf(
    Color.Transparent,
    Color.White.copy(alpha = 0.6f),
    Color.Transparent
  )

  val transition = rememberInfiniteTransition(label = "Shimmer")

  val translateAnimation = transition.animateFloat(
    initialValue = 0f,
    targetValue = 1000f,
    animationSpec = infiniteRepeatable(
      animation = tween(durationMillis = 2000, easing = LinearEasing)
    ),
    label = "Translate"
  )

  // Reading the animated value here makes the cache rebuild the brush every frame. Example: width
  // 300 and value 500 give a gradient from (200, 0) to (500, height).
  this.drawWithCache {
    val brush = Brush.linearGradient(
      colors = shimmerColors,
      start = Offset(translateAnimation.value - size.width, 0f),
      end = Offset(translateAnimation.value, size.height)
    )

    this.onDrawWithContent {
      drawContent() // Draws the composable's contents

      drawRect(
        size = size,
        brush = brush,
        blendMode = BlendMode.Lighten // 'Lighten' blend mode makes the white shimmer brightest
      )
    }
  }
}
