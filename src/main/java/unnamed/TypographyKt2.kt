/*
 * Defines the app's Compose Material 3 text theme as one font family built from bundled font
 * files, plus a Typography that sets all fifteen of its text styles to that family. Each style
 * sets its weight, size, letter spacing and line height explicitly. The display, headline,
 * titleLarge and body styles use Normal weight, while titleMedium, titleSmall and the label styles
 * use Medium.
 */
package unnamed

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

/**
 * Pairs each of eight weights, from ExtraLight up to Black, with an upright file and an italic
 * file, giving sixteen entries. Compose can therefore match any listed weight and style to a real
 * file. Thin is not listed, so a W100 request falls back to Compose's font matching among these
 * files.
 */
val fontFamily: FontFamily = FontFamily(
    Font(R.font.extra_light, weight = FontWeight.ExtraLight),
    Font(R.font.extra_light_italic, weight = FontWeight.ExtraLight, style = FontStyle.Italic),
    Font(R.font.light, weight = FontWeight.Light),
    Font(R.font.light_italic, weight = FontWeight.Light, style = FontStyle.Italic),
    Font(R.font.regular, weight = FontWeight.Normal),
    Font(R.font.italic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.medium, weight = FontWeight.Medium),
    Font(R.font.medium_italic, weight = FontWeight.Medium, style = FontStyle.Italic),
    Font(R.font.semi_bold, weight = FontWeight.SemiBold),
    Font(R.font.semi_bold_italic, weight = FontWeight.SemiBold, style = FontStyle.Italic),
    Font(R.font.bold, weight = FontWeight.Bold),
    Font(R.font.bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
    Font(R.font.extra_bold, weight = FontWeight.ExtraBold),
    Font(R.font.extra_bold_italic, weight = FontWeight.ExtraBold, style = FontStyle.Italic),
    Font(R.font.black, weight = FontWeight.Black),
    Font(R.font.black_italic, weight = FontWeight.Black, style = FontStyle.Italic),
)

/**
 * Sizes fall from 57sp for displayLarge to 11sp for labelSmall, and every line height is larger
 * than its font size. For example, bodyLarge sets 16sp text on 24sp lines, which leaves 8sp of
 * leading. Letter spacing mixes sp and em units, but zero is the same in both, so the 0.em of
 * displayMedium and displaySmall matches the 0.sp used elsewhere. A style left out of this call
 * would keep the Material 3 default instead of this font family.
 */
val typography: Typography = Typography(
    displayLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 57.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 64.sp
    ),
    displayMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 45.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.em,
        lineHeight = 52.sp
    ),
    displaySmall = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 36.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.em,
        lineHeight = 44.sp
    ),
    headlineLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 32.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 40.sp
    ),
    headlineMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 28.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 36.sp
    ),
    headlineSmall = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 24.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 32.sp
    ),
    titleLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 22.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    ),
    titleMedium = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 24.sp
    ),
    titleSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 20.sp
    ),
    bodySmall = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.4.sp,
        lineHeight = 16.sp
    ),
    labelLarge = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),
    labelMedium = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp
    ),
    labelSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp
    ),
)
