/*
 * Holds the themes and the selected screen and dialpad types, marked @Stable for Compose.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
data class DialerCustomizationUiState(
    val themes: DialerThemes,
    val selectedScreenType: VendorType,
    val selectedDialpadType: DialpadType,
)
