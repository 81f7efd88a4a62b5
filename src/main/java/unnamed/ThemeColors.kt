/*
 * Defines the app's fixed Compose colours as 0xAARRGGBB literals, all fully opaque except one.
 * ThemeColors exposes two of them again under other names.
 */
package unnamed

import androidx.compose.ui.graphics.Color

val primaryColor = Color(0xFF09A1FC)

val backgroundColor = Color(0xFFFAF9FE)

val surfaceColor = Color(0xFFFFFFFF)

val onSurfaceColor = Color(0xFF000000)

val onPrimaryColor = Color(0xFFFFFFFF)

val onBackgroundColor = Color(0xFF000000)

val accentColor = Color(0xFF09A1FC)

val surfaceVariantColor = Color(0xFFFAF9FE)

val secondaryColor = Color(0xFF3C454C)

val onSecondaryColor = Color(0xFFFFFFFF)

val tertiaryColor = Color(0xFF333333)

val onTertiaryColor = Color(0xFFFFFFFF)

val outlineColor = Color(0xFFB7BDC6)

val linkColor = Color(0xFF05A1FC)

private val errorColor = Color(0xFFFF0566)

val successColor = Color(0xFF33B73F)

/**
 * Has the same RGB as successColor but alpha 0x4C instead of 0xFF, so it draws as a see-through
 * tint of it.
 */
val successContainerColor = Color(0x4C33B73F)

val infoColor = Color(0xFF216BFF)

/**
 * Colours the sign-in dialogs read by name.
 */
object ThemeColors {
    /** The dialog's action text. */
    val shadowColor = accentColor

    /** The phone icon beside the number field. */
    val highlightColor = primaryColor
}
