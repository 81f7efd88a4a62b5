/*
 * Holds a four-color shader palette for Compose and picks a readable text color from it. The
 * companion builds palettes from fixed ARGB presets, from a list of exactly four colors, or from a
 * palette of float arrays. `select` chooses a palette by call classification: fraud takes
 * precedence over spam, then business, and only then the supplied light or dark colors.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

@Immutable
data class ComposeSamsungShaderColors(
    val color1A: Color,
    val color1B: Color,
    val color2A: Color,
    val color2B: Color
) {
    /**
     * Plain mean of the four relative luminances, each in 0..1; for example luminances 0.2, 0.3,
     * 0.4 and 0.3 give 1.2 / 4 = 0.3.
     */
    fun averageLuminance(): Float =
        (color1A.luminance() + color1B.luminance() + color2A.luminance() + color2B.luminance()) / 4f


    // Bright palettes get a dark text color, dark ones get white
    fun getContrastingTextColor(): Color = run {
        // A mean of 0.3 from the example above picks darkContentColor(), while a mean of exactly
        // 0.28 still gets white because the comparison is strict.
        if (averageLuminance() > 0.28f) {
            darkContentColor()
        } else {
            Color.White
        }
    }

    /**
     * Same order as the constructor, which is the order fromColorList expects, so
     * fromColorList(getColors()) rebuilds an equal palette.
     */
    fun getColors(): List<Color> = listOf(color1A, color1B, color2A, color2B)

    companion object ColorPresets {
        // Reads only indices 0..2 as red, green and blue with full alpha; an array shorter than
        // three throws ArrayIndexOutOfBoundsException, and any extra elements are ignored.
        private fun fromFloats(floats: FloatArray): Color = Color(
            red = floats[0],
            green = floats[1],
            blue = floats[2]
        )

        // This is the only preset that varies with isDark; the other presets return the same
        // colors in both modes.
        fun businessTheme(isDark: Boolean): ComposeSamsungShaderColors = if (isDark) {
            ComposeSamsungShaderColors(
                color1A = Color(0xFFFFF5E0),
                color1B = Color(0xFFF7B402),
                color2A = Color(0xFFE69C00),
                color2B = Color(0xFFCC8500)
            )
        } else {
            ComposeSamsungShaderColors(
                color1A = Color(0xFFF5F1E6),
                color1B = Color(0xFFFFE7B3),
                color2A = Color(0xFFFFD98A),
                color2B = Color(0xFFFFF7E8)
            )
        }

        fun neutralTheme() = ComposeSamsungShaderColors(
            color1A = Color(0xFF663366),
            color1B = Color(0xFF9988AA),
            color2A = Color(0xFF4A4066),
            color2B = Color(0xFF5E5599)
        )

        fun fraudTheme() = ComposeSamsungShaderColors(
            color1A = Color(0xFFFF9999),
            color1B = Color(0xFFFF8080),
            color2A = Color(0xFFFF7070),
            color2B = Color(0xFFFFAAAA)
        )

        fun alternateTheme() = ComposeSamsungShaderColors(
            color1A = Color(0xFFA9B5E6),
            color1B = Color(0xFFD6DAF5),
            color2A = Color(0xFFBFC7F1),
            color2B = Color(0xFFD0D3F0)
        )

        fun spamTheme() = ComposeSamsungShaderColors(
            color1A = Color(0xFFFFD6D6),
            color1B = Color(0xFFFFC9C9),
            color2A = Color(0xFFFFBFBF),
            color2B = Color(0xFFFFE0E0)
        )

        // Any size other than exactly four throws IllegalArgumentException with the actual count.
        // Nothing is padded or truncated.
        fun fromColorList(colors: List<Color>): ComposeSamsungShaderColors =
            if (colors.size == 4) {
                ComposeSamsungShaderColors(
                    color1A = colors[0],
                    color1B = colors[1],
                    color2A = colors[2],
                    color2B = colors[3]
                )
            } else {
                throw IllegalArgumentException("Expected exactly 4 colors, got " + colors.size)
            }

        fun fromPalette(colors: SamsungShaderColors): ComposeSamsungShaderColors {
            return ComposeSamsungShaderColors(
                color1A = fromFloats(colors.color1A),
                color1B = fromFloats(colors.color1B),
                color2A = fromFloats(colors.color2A),
                color2B = fromFloats(colors.color2B)
            )
        }

        // Flags are checked in order, so isFraud = true with isSpam = true yields fraudTheme();
        // the supplied palettes are used only when none of the three flags is set.
        fun select(
            isDark: Boolean,
            isSpam: Boolean,
            isBusiness: Boolean,
            isFraud: Boolean,
            darkColors: ComposeSamsungShaderColors,
            lightColors: ComposeSamsungShaderColors
        ): ComposeSamsungShaderColors = when {
            isFraud -> fraudTheme()
            isSpam -> spamTheme()
            isBusiness -> businessTheme(isDark)
            !isDark -> lightColors
            else -> darkColors
        }
    }
}
