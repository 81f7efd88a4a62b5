/*
 * Blends shared color states toward a new color set. It steps a shared progress from 0 to 1 once
 * per frame, then makes the target the current set.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis

class TransitionEffect(
    private val newColors: ComposeSamsungShaderColors,
    private val currentColors: MutableState<ComposeSamsungShaderColors>,
    private val nextColors: MutableState<ComposeSamsungShaderColors>,
    private val transitionProgress: MutableState<Float>
) {
    suspend fun run() {
        currentColors.value = ComposeSamsungShaderColors.fromColorList(currentColors.value.getColors())
        nextColors.value = ComposeSamsungShaderColors.fromColorList(newColors.getColors())
        transitionProgress.value = 0f

        // Advance the blend a fixed step per frame until it is complete.
        while (true) {
            if (!(transitionProgress.value < 1f)) {
                break
            }
            withFrameMillis {
                // At 0.03 per frame, a full blend takes about 34 frames.
                transitionProgress.value += 0.03f
            }
        }
        // Snapping to 1 and committing the target leaves both color states equal, the same resting
        // state as at start.
        transitionProgress.value = 1f
        currentColors.value = nextColors.value
        return
    }
}
