/*
 * Fills all available space and centers a circular progress indicator tinted with the premium
 * screen's shared accent color.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows a loading state for the premium screen
 */
@Composable
fun PremiumLoadingState() {
    // Because the box fills its parent, the spinner is centered in whatever space the caller gives
    // it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = PremiumScreenShared.AccentBlue)
    }
}
