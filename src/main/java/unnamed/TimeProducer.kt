/*
 * Turns frame times into a scaled, ever-growing time value for a produceState, and loops until the
 * producing coroutine is cancelled.
 */
package unnamed

import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.withFrameMillis

class TimeProducer(private val speed: Float) {
    suspend fun ProduceStateScope<Float>.produce() {
        val startTime = withFrameMillis { it }
        do {
            withInfiniteAnimationFrameNanos { nanos ->
                val elapsedMs = nanos / 1_000_000L
                // For example, with speed 0.14, 1000 ms after the first frame gives 0.14.
                value = (elapsedMs - startTime) * speed / 1000f
            }
        } while (true)
    }
}
