/*
 * Holds a button's label, a loading flag and an enabled flag; buttons are enabled by default.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
data class ButtonState(
    val text: TreeItem,
    val isLoading: Boolean = false,
    val isEnabled: Boolean = true
)
