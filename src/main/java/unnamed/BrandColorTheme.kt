/*
 * Enumerates two brand themes, each pairing a light and a dark Material 3 color scheme from the
 * default or alternate AppThemeColors sets.
 */
package unnamed

import androidx.compose.material3.ColorScheme

enum class BrandColorTheme(
    val lightColorScheme: ColorScheme,
    val darkColorScheme: ColorScheme
) {
    Google(
        lightColorScheme = AppThemeColors.lightSchemeDefault,
        darkColorScheme = AppThemeColors.darkSchemeDefault
    ),
    Samsung(
        lightColorScheme = AppThemeColors.lightSchemeAlt,
        darkColorScheme = AppThemeColors.darkSchemeAlt
    )
}
