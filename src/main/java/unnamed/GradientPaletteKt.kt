/*
 * Builds shader gradient colors from an optional cached dominant color. paletteFor picks a fixed
 * preset from fraud, spam, business and theme flags when no color is cached. Otherwise it passes
 * the color to buildGradientPalette. That function swaps reddish or very dark inputs for fixed
 * fallbacks, then shifts lightness and saturation in HSL to make four colors. Dark and light
 * themes clamp these shifts to different ranges.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

internal fun buildGradientPalette(dominant: Color, isDark: Boolean): List<Color> {
    // Replace saturated red and very dark colors with fixed fallbacks
    val palette = when {
        // The red check runs first, so a saturated red that is also dark gets the first fallback.
        dominant.isSaturatedRed() ->
            Color(0xFF_5D_14_51)

        dominant.isLowLightLowSaturation() ||
                dominant.isDarkLightness() ->
            Color(0xFF_40_40_40)

        else -> dominant
    }

    // Every step below edits a copyOf, so all four colors derive from the same base hue,
    // saturation and lightness.
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(palette.toArgb(), hsl)
    val gradientColors = mutableListOf<Color>()

    Logger6.AndroidLogger.logDebug("Theme", "createGradientFromDominant: $palette, isDark: $isDark")
    if (isDark) {
        // Darkest, slightly desaturated accent
        gradientColors += Color(ColorUtils.HSLToColor(hsl.copyOf().apply {
            // Example with base lightness 0.5 and saturation 0.6: this color gets lightness 0.10
            // and saturation 0.50. The next steps give lightness 0.22, then 0.35, and finally
            // saturation 0.75 with lightness 0.45.
            this[2] = (this[2] - 0.40f).coerceIn(0f, 0.20f) // very dark
            this[1] = (this[1] - 0.10f).coerceIn(0f, 1f) // slightly less saturated
        }))

        // Darker gradient steps
        gradientColors += Color(ColorUtils.HSLToColor(hsl.copyOf().apply {
            this[2] = (this[2] - 0.28f).coerceIn(0f, 0.30f)
        }))

        gradientColors += Color(ColorUtils.HSLToColor(hsl.copyOf().apply {
            this[2] = (this[2] - 0.15f).coerceIn(0f, 0.40f)
        }))

        // More saturated highlight
        gradientColors += Color(ColorUtils.HSLToColor(hsl.copyOf().apply {
            this[1] = (this[1] + 0.15f).coerceIn(0f, 1f)  // saturation
            this[2] = (this[2] - 0.05f).coerceIn(0f, 0.50f)
        }))
    } else {
        // Light, slightly desaturated accent
        gradientColors += Color(
            ColorUtils.HSLToColor(
                hsl.copyOf().apply {
                    // The lower bounds keep these colors pale even for a dark base. Lightness 0.2
                    // gives 0.55, raised here to 0.75, and the next two steps give 0.65 and 0.70.
                    this[2] = (this[2] + 0.35f).coerceIn(0.75f, 1.0f)
                    this[1] = (this[1] - 0.10f).coerceIn(0f, 1f)
                }
            )
        )

        // Lighter gradient steps
        gradientColors += Color(
            ColorUtils.HSLToColor(
                hsl.copyOf().apply {
                    this[2] = (this[2] + 0.15f).coerceIn(0.65f, 0.90f)
                }
            )
        )

        gradientColors += Color(
            ColorUtils.HSLToColor(
                hsl.copyOf().apply {
                    this[2] = (this[2] + 0.25f).coerceIn(0.70f, 1.0f)
                }
            )
        )

        // More saturated tone
        gradientColors += Color(
            ColorUtils.HSLToColor(
                hsl.copyOf().apply {
                    this[1] = (this[1] + 0.25f).coerceIn(0f, 1f)
                }
            )
        )

    }
    return gradientColors
}

fun paletteFor(
    cachedPaletteColor: Color?,
    isDark: Boolean,
    isSpam: Boolean,
    isBusiness: Boolean,
    isFraud: Boolean
): SamsungShaderColors =
    when {
        // Without a cached color, the presets go by priority: fraud, spam, business, then theme.
        // Only the orange preset receives isDark.
        cachedPaletteColor == null ->
            when {
                isFraud -> SamsungShaderColors.createRed()
                isSpam -> SamsungShaderColors.createPink()
                isBusiness -> SamsungShaderColors.createOrange(isDark)
                isDark -> SamsungShaderColors.createPurple()
                else -> SamsungShaderColors.createBlue()
            }

        isDark ->
            SamsungShaderColors.fromColors(buildGradientPalette(cachedPaletteColor, isDark = true))

        else ->
            SamsungShaderColors.fromColors(buildGradientPalette(cachedPaletteColor, isDark = false))
    }

fun Color.isLowLightLowSaturation(
    maxLightness: Float = 0.15F,
    maxSaturation: Float = 0.20F
): Boolean {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(this.toArgb(), hsl)
    val lightness = hsl[2]
    val saturation = hsl[1]

    return lightness <= maxLightness &&
            saturation <= maxSaturation
}

fun Float.isHueNear(target: Float, tol: Float): Boolean {
    // Adding 540 keeps the sum positive for hues in [0,360) with target 0, and the result lands in
    // [-180,180). For example, hue 350 gives 890 % 360 = 170, minus 180 = -10, a 10 degree gap.
    val diff = (this - target + 540f) % 360f - 180f
    return kotlin.math.abs(diff) <= tol
}

fun Color.isSaturatedRed(
    hueTolerance: Float = 15f,
    minSaturation: Float = 0.25f,
    maxLightness: Float = 0.85f
): Boolean {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(this.toArgb(), hsl)

    return hsl[0].isHueNear(target = 0f, tol = hueTolerance) &&
            hsl[1] >= minSaturation &&
            hsl[2] <= maxLightness
}

fun Color.isDarkLightness(maxLightness: Float = 0.15F): Boolean {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(this.toArgb(), hsl)
    return hsl[2] <= maxLightness
}
