/*
 * Builds the app's Material 3 typography by taking the default Typography and replacing the font
 * family of all fifteen text styles with the generic sans-serif family. Sizes, weights and spacing
 * stay unchanged. The top-level value is created once when the file's properties initialize, and
 * the private helpers exist only to produce it.
 */
package unnamed

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

val typography: Typography = Typography().useSansSerif()

/**
 * A style left out of this constructor call would fall back to the library default instead of the
 * receiver's style.
 */
private fun Typography.useSansSerif() =
    Typography(
        displayLarge = displayLarge.withFontFamily(FontFamily.SansSerif),
        displayMedium = displayMedium.withFontFamily(FontFamily.SansSerif),
        displaySmall = displaySmall.withFontFamily(FontFamily.SansSerif),

        headlineLarge = headlineLarge.withFontFamily(FontFamily.SansSerif),
        headlineMedium = headlineMedium.withFontFamily(FontFamily.SansSerif),
        headlineSmall = headlineSmall.withFontFamily(FontFamily.SansSerif),

        titleLarge = titleLarge.withFontFamily(FontFamily.SansSerif),
        titleMedium = titleMedium.withFontFamily(FontFamily.SansSerif),
        titleSmall = titleSmall.withFontFamily(FontFamily.SansSerif),

        bodyLarge = bodyLarge.withFontFamily(FontFamily.SansSerif),
        bodyMedium = bodyMedium.withFontFamily(FontFamily.SansSerif),
        bodySmall = bodySmall.withFontFamily(FontFamily.SansSerif),

        labelLarge = labelLarge.withFontFamily(FontFamily.SansSerif),
        labelMedium = labelMedium.withFontFamily(FontFamily.SansSerif),
        labelSmall = labelSmall.withFontFamily(FontFamily.SansSerif),
    )

/**
 * copy keeps every other attribute of the style.
 */
private fun TextStyle.withFontFamily(fontFamily: FontFamily) = this.copy(fontFamily = fontFamily)
