package unnamed

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The colour schemes of the two call-screen brands: the default (Google-style) Material scheme
 * and the alternative (Samsung-style) one with a blue primary and green call actions.
 */
object AppThemeColors {
    val lightSchemeDefault = lightColorScheme()
    val darkSchemeDefault = darkColorScheme()

    val lightSchemeAlt = lightColorScheme(
        primary = Color(0xFF3E91FF),
        onPrimary = Color.White,
        secondary = Color(0xFF3EB55C),
        onSecondary = Color.White,
        background = Color(0xFFF6F6F6),
        surface = Color(0xFFFFFFFF),
    )
    val darkSchemeAlt = darkColorScheme(
        primary = Color(0xFF5EA3FF),
        onPrimary = Color.Black,
        secondary = Color(0xFF4CC46A),
        onSecondary = Color.Black,
        background = Color(0xFF101010),
        surface = Color(0xFF1C1C1C),
    )
}
