/*
 * Wraps applyCallColors as a (Color) -> Unit callback that the incoming-call screen receives.
 * Everything except the picked colour is captured at construction.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

class ColorPickHandler(
    private val isDarkTheme: Boolean,
    private val callUiState: CallScreenState,
    private val callViewModel: CallViewModel,
    private val lightCallColors: MutableState<List<Color>?>,
    private val darkCallColors: MutableState<List<Color>?>,
    private val shaderColors: MutableState<SamsungShaderColors>
) : (Color) -> Unit {
    /**
     * The theme flag and state are fixed per instance, so CallBodyContent rebuilds the handler
     * through remember keys when they change. updateWallpaper keeps its default of true, so each
     * pick is also persisted.
     */
    override fun invoke(colorArgb: Color) {
        applyCallColors(
            state = callUiState,
            viewModel = callViewModel,
            light = lightCallColors,
            dark = darkCallColors,
            shader = shaderColors,
            accent = colorArgb,
            isDark = isDarkTheme
        )
    }
}
