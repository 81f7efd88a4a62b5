package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The dialer screens' Material theme: the chosen call-screen brand's light or dark colour scheme
 * (following the system night mode) with the dialer's type scale.
 */
@Composable
fun AppTheme(
    audioRouteType: BrandColorTheme = BrandColorTheme.Google,
    content: @Composable () -> Unit,
) {
    val colorScheme = if (isSystemInDarkTheme()) audioRouteType.darkColorScheme else audioRouteType.lightColorScheme
    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content,
    )
}
