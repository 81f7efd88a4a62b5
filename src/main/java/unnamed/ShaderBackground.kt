/*
 * Adds an animated runtime-shader background to a Modifier, used only on API 33 and above. The
 * public entry points return the modifier unchanged when a custom background is requested or the
 * device is older, and otherwise wrap createShaderBackground in a composed modifier. That function
 * gathers a running time state from TimeProducer and picks a color set for the theme and flags. It
 * keeps the current colors, target colors and blend progress in remembered state that
 * TransitionEffect drives, and builds the shader and brush. drawShader copies those states into
 * shader uniforms and fills the whole draw area with the brush.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope

// RuntimeShader needs API 33; older devices get no shader background.
val isBelowApi33: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU

@Composable
private fun createShaderBackground(
    speed: Float,
    isSpam: Boolean,
    isBusiness: Boolean,
    isFraud: Boolean,
    darkColors: ComposeSamsungShaderColors,
    lightColors: ComposeSamsungShaderColors,
    modifier: Modifier
): Modifier {
    // The key includes speed, so a new speed restarts the producer and the time starts again from
    // zero; for example, speed 0.14 gives the key "0.14_time".
    val time = produceState(initialValue = 0f, key1 = "${speed}_time") {
        with(TimeProducer(speed)) { produce() }
    }
    val isDarkMode = isSystemInDarkTheme()
    val shaderSource = ShaderSource.source()
    // Read during composition and passed to the shader unchanged as the timeOffset uniform.
    val offset = RandomCounter.currentValue
    val selectedColors = ComposeSamsungShaderColors.select(
        isDarkMode, isSpam, isBusiness, isFraud, darkColors, lightColors
    )

    // These states are not keyed on the selection, so a later selection reaches them only through
    // TransitionEffect; both start equal with progress 1, meaning the blend is finished.
    val colors = remember { mutableStateOf(selectedColors) }
    val newColors = remember { mutableStateOf(selectedColors) }
    val progress = remember { mutableStateOf(1f) }

    // A change of selection cancels any running transition and starts a new one from the stored
    // current colors. On first composition it also runs, blending the set into itself, which looks
    // the same throughout.
    LaunchedEffect(selectedColors) {
        TransitionEffect(
            selectedColors,
            colors,
            newColors,
            progress
        ).run()
    }

    // The shader is rebuilt only when the source changes, and the brush is rebuilt only when the
    // shader changes, so frames reuse both.
    val shader = remember(shaderSource) { ShaderFactory.create(shaderSource) }
    val shaderBrush = remember(shader) { ShaderBrush(shader) }

    // Uniforms are set in the cache block, where the State reads in drawShader cause the block to
    // rerun when time, colors or progress change.
    return modifier.drawWithCache {
        drawShader(
            shader,
            offset,
            time,
            colors,
            newColors,
            progress,
            shaderBrush,
            this
        )
    }
}

/**
 * The API level is checked at runtime through isBelowApi33, which lets this call the API-33-only
 * function.
 */
@SuppressLint("NewApi")
fun Modifier.applyShaderBackground(
    hasCustomBackground: Boolean = false,
    speed: Float = 0.14f,
    isSpam: Boolean,
    isBusiness: Boolean,
    isFraud: Boolean = false,
    darkColors: ComposeSamsungShaderColors = ComposeSamsungShaderColors.neutralTheme(),
    lightColors: ComposeSamsungShaderColors = ComposeSamsungShaderColors.alternateTheme()
): Modifier {
    if (hasCustomBackground || isBelowApi33) {
        return this
    }
    return this.applyComposedShaderBackground(
        speed, isSpam, isBusiness, isFraud, darkColors, lightColors
    )
}

/**
 * Same gate as applyShaderBackground, but with speed and both color themes fixed to the defaults.
 */
@SuppressLint("NewApi")
fun Modifier.applyShaderBackgroundDefaults(
    isSpam: Boolean,
    isBusiness: Boolean,
    isFraud: Boolean = false,
    hasCustomBackground: Boolean = false
): Modifier {
    if (hasCustomBackground || isBelowApi33) {
        return this
    }
    return this.applyComposedShaderBackground(
        speed = 0.14f,
        isSpam = isSpam,
        isBusiness = isBusiness,
        isFraud = isFraud,
        darkColors = ComposeSamsungShaderColors.neutralTheme(),
        lightColors = ComposeSamsungShaderColors.alternateTheme()
    )
}

/**
 * Modifier.composed gives each element that uses this modifier its own remembered states, effect
 * and shader.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Modifier.applyComposedShaderBackground(
    speed: Float = 0.14f,
    isSpam: Boolean,
    isBusiness: Boolean,
    isFraud: Boolean = false,
    darkColors: ComposeSamsungShaderColors = ComposeSamsungShaderColors.neutralTheme(),
    lightColors: ComposeSamsungShaderColors = ComposeSamsungShaderColors.alternateTheme()
): Modifier = this.then(
    Modifier.composed {
        createShaderBackground(
            speed,
            isSpam,
            isBusiness,
            isFraud,
            darkColors,
            lightColors,
            this
        )
    }
)

private fun getFloatValue(state: State<Float>): Float = state.value

/**
 * Sets every uniform from the current state values and returns a draw step that paints the brush;
 * it runs inside the drawWithCache block.
 */
private fun drawShader(
    shader: android.graphics.RuntimeShader,
    offset: Float,
    time: State<Float>,
    colors: MutableState<ComposeSamsungShaderColors>,
    newColors: MutableState<ComposeSamsungShaderColors>,
    progress: MutableState<Float>,
    shaderBrush: ShaderBrush,
    scope: CacheDrawScope
): DrawResult {
    shader.setFloatUniform("iTime", getFloatValue(time))
    shader.setFloatUniform("timeOffset", offset)
    // The resolution is the draw area in pixels, with 1 as the third component.
    shader.setFloatUniform("iResolution", scope.size.width, scope.size.height, 1f)

    // Only red, green and blue are sent; the alpha of each color is not passed to the shader.
    shader.setFloatUniform("color1A", getColors(colors).color1A.red, getColors(colors).color1A.green, getColors(colors).color1A.blue)
    shader.setFloatUniform("color1B", getColors(colors).color1B.red, getColors(colors).color1B.green, getColors(colors).color1B.blue)
    shader.setFloatUniform("color2A", getColors(colors).color2A.red, getColors(colors).color2A.green, getColors(colors).color2A.blue)
    shader.setFloatUniform("color2B", getColors(colors).color2B.red, getColors(colors).color2B.green, getColors(colors).color2B.blue)

    shader.setFloatUniform("newColor1A", getNewColors(newColors).color1A.red, getNewColors(newColors).color1A.green, getNewColors(newColors).color1A.blue)
    shader.setFloatUniform("newColor1B", getNewColors(newColors).color1B.red, getNewColors(newColors).color1B.green, getNewColors(newColors).color1B.blue)
    shader.setFloatUniform("newColor2A", getNewColors(newColors).color2A.red, getNewColors(newColors).color2A.green, getNewColors(newColors).color2A.blue)
    shader.setFloatUniform("newColor2B", getNewColors(newColors).color2B.red, getNewColors(newColors).color2B.green, getNewColors(newColors).color2B.blue)

    // TransitionEffect adds 0.03 per frame and can overshoot, for example 34 steps give about
    // 1.02, before it sets 1, so the value is clamped to 0 to 1.
    shader.setFloatUniform("transitionProgress", getProgressValue(progress).coerceIn(0f, 1f))

    // The rect has no size given, so it fills the whole area behind the content.
    return scope.onDrawBehind {
        drawBrushRect(shaderBrush, this)
    }
}

private fun drawBrushRect(brush: ShaderBrush, scope: DrawScope) {
    scope.drawRect(brush)
}

private fun getColors(state: MutableState<ComposeSamsungShaderColors>): ComposeSamsungShaderColors = state.value

private fun getNewColors(state: MutableState<ComposeSamsungShaderColors>): ComposeSamsungShaderColors = state.value

private fun getProgressValue(state: MutableState<Float>): Float = state.value
