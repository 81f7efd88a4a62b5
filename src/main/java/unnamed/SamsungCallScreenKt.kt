@file:OptIn(ExperimentalSharedTransitionApi::class)

package unnamed

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.View
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState

/**
 * Builds both theme palettes from the picked accent and commits them only as a complete pair.
 * Nothing is written if either palette lacks exactly four stops. The wallpaper colour is refreshed
 * only when the call has a wallpaper URI and updateWallpaper is true.
 */
fun applyCallColors(
    state: CallUiState,
    viewModel: CallViewModel,
    light: MutableState<List<Color>?>,
    dark: MutableState<List<Color>?>,
    shader: MutableState<SamsungShaderColors>,
    accent: Color,
    isDark: Boolean,
    updateWallpaper: Boolean = true
) {
    val uri = state.call().details().wallpaperUri()
    if (uri != null && updateWallpaper) {
        viewModel.updateWallpaperColor(uri, accent)
    }

    // Both palettes come from the same accent, so a later theme switch can read the other list
    // without rebuilding it.
    val lightList = buildGradientPalette(accent, false)
    val darkList = buildGradientPalette(accent, true)
    // Palettes are only usable with exactly four gradient stops
    if (darkList.size == 4 && lightList.size == 4) {
        light.value = lightList
        dark.value = darkList
        // Shader colours are only pushed under the same needsFallback() gate that
        // SamsungCallScreen uses to create the GL renderer. They follow the current theme.
        if (needsFallback()) {
            val source = if (isDark) darkList else lightList
            shader.value = SamsungShaderColors.fromList(source)
        }
    }
}

/**
 * Seeds both palettes, the shader colours and the optional GL renderer from the call's seed
 * colour, then draws the background and call content. The sheets and dialog are composed whatever
 * the call type.
 */
@Composable
fun SamsungCallScreen(
    callUiState: CallUiState,
    callViewModel: CallViewModel,
    android_view: ((Context) -> View)? = null,
    onAndroidViewUpdate: ((View) -> Unit) = {}
) {
    val seedColor = callUiState.call().details().seedColor()
    val isDarkTheme = isSystemInDarkTheme()

    // remember has no key, so this initial value is computed once from the first seedColor seen.
    val lightColors = remember {
        if (seedColor != null) {
            mutableStateOf<List<Color>?>(buildGradientPalette(seedColor, false))
        } else {
            mutableStateOf<List<Color>?>(null)
        }
    }
    // Fills the palette only while it is null or empty, for example when the seed arrives after
    // the first composition. A palette already set, including one from a picked colour, is never
    // overwritten here.
    if (lightColors.value.isNullOrEmpty() && seedColor != null) {
        lightColors.value = buildGradientPalette(seedColor, false)
    }

    val darkColors = remember {
        if (seedColor != null) {
            mutableStateOf<List<Color>?>(buildGradientPalette(seedColor, true))
        } else {
            mutableStateOf<List<Color>?>(null)
        }
    }
    if (darkColors.value.isNullOrEmpty() && seedColor != null) {
        darkColors.value = buildGradientPalette(seedColor, true)
    }

    // Computed once from the first seed, theme and gradient flags. A later theme change does not
    // recompute it; only applyCallColors replaces it.
    val outgoingCallShaderColors = remember {
        mutableStateOf(
            paletteFor(
                seedColor,
                isDarkTheme,
                callUiState.call().details().primaryGradientFlag(),
                callUiState.call().details().secondaryGradientFlag(),
                callUiState.call().details().tertiaryGradientFlag()
            )
        )
    }

    val context = LocalContext.current

    // Created at most once and only on the fallback path. It is otherwise null, and the GL view is
    // added only under the same condition.
    val renderer = remember {
        if (needsFallback()) {
            GradientRenderer(
                context,
                isDarkTheme,
                initialColors = outgoingCallShaderColors.value
            )
        } else null
    }

    // Reruns whenever either palette is replaced with a non-equal list. Effect keys compare with
    // equals, so re-assigning identical colours does not restart the transition.
    LaunchedEffect(darkColors.value, lightColors.value) {
        if (needsFallback()) {
            AppLogger.log(
                "SamsungCallScreen",
                "LaunchedEffect: gradientDarkColorsState: ${darkColors.value}, gradientLightColorsState: ${lightColors.value}"
            )
            val effectiveColors = if (isDarkTheme) darkColors.value else lightColors.value
            // Same four-stop rule as applyCallColors. Any other size leaves the renderer on its
            // current colours.
            if (effectiveColors != null && effectiveColors.size == 4) {
                val shaderColors = SamsungShaderColors.fromList(effectiveColors)
                renderer?.transitionTo(shaderColors)
            }
        }
    }

    // A custom background view is only shown for ringing or dialing calls
    val showCustomView = (callUiState.call().type == CallUiState.CallType.Incoming ||
        callUiState.call().type == CallUiState.CallType.Outgoing) &&
        callUiState.settings().hasCustomBackground() && android_view != null

    // Priority order: a custom background leaves the colour unspecified, the fallback path derives
    // it from the shader colours, and otherwise it comes from the gradient flags. A palette that
    // is missing or does not have four stops falls back to the default gradient.
    val backgroundColor = if (callUiState.settings().hasCustomBackground()) {
        Color.Unspecified
    } else if (needsFallback()) {
        CallGradient.fromShaderColors(outgoingCallShaderColors.value).baseColor()
    } else {
        val details = callUiState.call().details()
        val primaryFlag = details.primaryGradientFlag()
        val secondaryFlag = details.secondaryGradientFlag()
        val tertiaryFlag = details.tertiaryGradientFlag()
        val darkGradient = darkColors.value
            ?.takeIf { it.size == 4 }
            ?.let { CallGradient.fromColors(it) }
            ?: CallGradient.defaultDark()
        val lightGradient = lightColors.value
            ?.takeIf { it.size == 4 }
            ?.let { CallGradient.fromColors(it) }
            ?: CallGradient.defaultLight()
        CallGradient.resolve(
            isDarkTheme,
            primaryFlag,
            secondaryFlag,
            tertiaryFlag,
            darkGradient,
            lightGradient
        ).baseColor()
    }

    SamsungCallTheme {
        SamsungCallBackground(
            showCustomView,
            callUiState,
            lightColors,
            darkColors,
            backgroundColor,
            android_view,
            onAndroidViewUpdate,
            renderer,
            callViewModel,
            outgoingCallShaderColors
        )
    }

    if (callUiState.isAudioRouteSheetVisible()) {
        AudioRouteSheet(
            callUiState = callUiState,
            callViewModel = callViewModel
        )
    }

    if (callUiState.settings().sheets().isAnswerWithMessageVisible()) {
        AnswerWithMessageSheet(callUiState = callUiState, callViewModel = callViewModel)
    }

    if (callUiState.settings().sheets().isCustomMessageDialogVisible()) {
        CustomAnswerMessageDialog(callUiState = callUiState, callViewModel = callViewModel)
    }
}

@Composable
private fun SamsungCallBackground(
    showCustomView: Boolean,
    callUiState: CallUiState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    backgroundColor: Color,
    android_view: ((Context) -> View)?,
    onAndroidViewUpdateColors: ((View) -> Unit),
    renderer: GradientRenderer?,
    callViewModel: CallViewModel,
    shaderColors: MutableState<SamsungShaderColors>
) {
    val modifier = Modifier.fillMaxSize()
    val details = callUiState.call().details()
    // The animated gradient is used only without a custom view and with a four-stop light palette.
    // The dark palette is expected to be present alongside it, since both are always set together
    // from one seed or accent.
    val backgroundModifier = if (!showCustomView && lightCallColors.value != null) {
        if (lightCallColors.value!!.size == 4) {
            val darkGradient = CallGradient.fromColors(darkCallColors.value!!)
            val lightGradient = CallGradient.fromColors(lightCallColors.value!!)
            modifier.animatedCallGradient(
                primaryFlag = details.primaryGradientFlag(),
                secondaryFlag = details.secondaryGradientFlag(),
                tertiaryFlag = details.tertiaryGradientFlag(),
                darkGradient = darkGradient,
                lightGradient = lightGradient
            )
        } else {
            modifier.callBackground(
                details.primaryGradientFlag(),
                details.secondaryGradientFlag(),
                details.tertiaryGradientFlag(),
                callUiState.settings().hasCustomBackground()
            )
        }
    } else {
        modifier.callBackground(
            details.primaryGradientFlag(),
            details.secondaryGradientFlag(),
            details.tertiaryGradientFlag(),
            callUiState.settings().hasCustomBackground()
        )
    }

    Box(modifier = backgroundModifier) {
        SharedTransitionLayout {
            SharedTransitionContent(
                backgroundColor,
                showCustomView,
                android_view,
                onAndroidViewUpdateColors,
                renderer,
                callUiState,
                callViewModel,
                lightCallColors,
                darkCallColors,
                shaderColors,
                this
            )
        }
    }
}

@Composable
private fun SharedTransitionContent(
    backgroundColor: Color,
    showCustomView: Boolean,
    android_view: ((Context) -> View)?,
    onAndroidViewUpdateColors: ((View) -> Unit),
    renderer: GradientRenderer?,
    callUiState: CallUiState,
    callViewModel: CallViewModel,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    sharedTransitionScope: SharedTransitionScope
) {
    // Exposes backgroundColor to descendants through the composition local returned by
    // samsungMaterialTheme().
    CompositionLocalProvider(
        SharedTransitionScopeLocal provides sharedTransitionScope,
        samsungMaterialTheme() provides backgroundColor
    ) {
        CallScreenContent(
            showCustomView,
            android_view,
            onAndroidViewUpdateColors,
            renderer,
            callUiState,
            sharedTransitionScope,
            callViewModel,
            lightCallColors,
            darkCallColors,
            shaderColors
        )
    }
}

@Composable
private fun CallScreenContent(
    showCustomView: Boolean,
    android_view: ((Context) -> View)?,
    onAndroidViewUpdateColors: ((View) -> Unit),
    renderer: GradientRenderer?,
    callUiState: CallUiState,
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The custom view and the GL view are mutually exclusive full-size layers. AnimatedContent
        // is composed after them in the Box, so the call UI draws on top.
        if (showCustomView) {
            // AndroidView calls factory once per instance and no update block is given, so later
            // changes to android_view are not reapplied.
            AndroidView(
                factory = { context ->
                    createCustomView(android_view, onAndroidViewUpdateColors, context)
                },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            if (needsFallback()) {
                AndroidView(
                    factory = { context ->
                        createGLSurfaceView(renderer, context)
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // The content is swapped only when contentKey changes, and the swap is instant. Other
        // state changes recompose the current content in place, while the scope still lets
        // children use animateEnterExit.
        AnimatedContent(
            targetState = callUiState,
            transitionSpec = { noTransition() },
            contentKey = { state -> contentKey(state) },
            label = "CallScreenAnimatedContent"
        ) { animatedCallState ->
            AnimatedCallContent(
                sharedTransitionScope,
                callViewModel,
                callUiState,
                lightCallColors,
                darkCallColors,
                shaderColors,
                this,
                animatedCallState
            )
        }
    }
}

// Only called when a factory is present; a factory returning null falls back to an empty view
private fun createCustomView(
    android_view: ((Context) -> View?)?,
    onAndroidViewUpdate: (View) -> Unit,
    context: Context
): View {
    val view = android_view!!(context) ?: View(context)
    onAndroidViewUpdate(view)
    return view
}

/**
 * The order matters for GLSurfaceView. The client version must be set before setRenderer, and the
 * render mode can only be set after it.
 */
private fun createGLSurfaceView(renderer: GradientRenderer?, context: Context): GLSurfaceView =
    GLSurfaceView(context).apply {
        setEGLContextClientVersion(2)
        // The view is handed to the renderer before setRenderer starts the GL thread that calls
        // into it.
        renderer?.let { r -> r.attachView(this) }
        setRenderer(renderer)
        // Redraws every frame, so colour transitions animate without explicit requestRender calls.
        renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

private fun noTransition(): ContentTransform = ContentTransform(EnterTransition.None, ExitTransition.None)

/**
 * Four fields joined by underscores. Booleans print as true/false, so a state with RTT on and not
 * expanded ends in "_true_false".
 */
private fun contentKey(callUiState: CallUiState): Any =
    "${callUiState.call().type}_${callUiState.secondaryCall().type}_${callUiState.hasRtt()}_${callUiState.isExpanded()}"

@Composable
private fun AnimatedCallContent(
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    callUiState: CallUiState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    animatedContentScope: AnimatedContentScope,
    callState: CallUiState
) {
    CompositionLocalProvider(
        AnimatedVisibilityScopeLocal provides animatedContentScope
    ) {
        CallScaffold(
            callState,
            sharedTransitionScope,
            animatedContentScope,
            callViewModel,
            callUiState,
            lightCallColors,
            darkCallColors,
            shaderColors
        )
    }
}

@Composable
private fun CallScaffold(
    callState: CallUiState,
    sharedTransitionScope: SharedTransitionScope,
    animatedContentScope: AnimatedContentScope,
    callViewModel: CallViewModel,
    callUiState: CallUiState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>
) {
    Scaffold(
        topBar = {
            StatusBarOverlay(callState, sharedTransitionScope, animatedContentScope)
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        CallBodyContent(
            callState,
            sharedTransitionScope,
            callViewModel,
            callUiState,
            lightCallColors,
            darkCallColors,
            shaderColors,
            paddingValues
        )
    }
}

@Composable
private fun StatusBarOverlay(
    callState: CallUiState,
    sharedTransitionScope: SharedTransitionScope,
    animatedContentScope: AnimatedContentScope
) {
    // Shown only while a secondary call exists. It fades with the content swap.
    if (callState.secondaryCall() != CallUiState.Call.None) {
        unnamed.ColorSyncEffect(
            with(animatedContentScope) {
                // animateEnterExit needs an AnimatedVisibilityScope, hence the with block.
                Modifier.statusBarsPadding().animateEnterExit(
                    enter = fadeIn(),
                    exit = fadeOut()
                )
            },
            callState.secondaryCall().details().label()
        )
    }
}

/**
 * The parameter order is crossed relative to the caller. callUiState here receives the animated
 * target state that drives the when, and callState receives the live outer state that is handed to
 * the colour handlers.
 */
@Composable
private fun CallBodyContent(
    callUiState: CallUiState,
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    callState: CallUiState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    paddingValues: PaddingValues
) {
    val modifier = Modifier.padding(
        top = paddingValues.calculateTopPadding(),
        bottom = paddingValues.calculateBottomPadding()
    )

    Box(modifier = modifier) {
        val isDarkTheme = isSystemInDarkTheme()
        when (val currentCall = callUiState.call()) {
            is CallUiState.Call.Incoming -> {
                val setupInfo = currentCall
                val sharedTransition = callUiState.settings().hasCustomBackground()
                val showAltBackground = !callUiState.settings().hasCustomBackground()
                // Keyed on the live state, view model and theme, so a new handler captures the
                // current values whenever any of them changes.
                val onColorPicked = remember(callState, callViewModel, isDarkTheme) {
                    ColorPickHandler(
                        isDarkTheme,
                        callState,
                        callViewModel,
                        lightCallColors,
                        darkCallColors,
                        shaderColors
                    )
                }

                sharedTransitionScope.SamsungIncomingCallScreen(
                    call = setupInfo,
                    callViewModel = callViewModel,
                    sharedTransition = sharedTransition,
                    showAltBackground = showAltBackground,
                    onColorPicked = onColorPicked
                )
            }
            is CallUiState.Call.Outgoing -> {
                val dialingInfo = currentCall.details()
                val showAltBackground = !callUiState.settings().hasCustomBackground()
                val onColorPicked = remember(callState, callViewModel, isDarkTheme) {
                    ColorPickHandlerAlt(
                        isDarkTheme,
                        callState,
                        callViewModel,
                        lightCallColors,
                        darkCallColors,
                        shaderColors
                    )
                }

                sharedTransitionScope.SamsungOutgoingCallScreen(
                    callUiState = callUiState,
                    details = dialingInfo,
                    callViewModel = callViewModel,
                    showAltBackground = showAltBackground,
                    onColorPicked = onColorPicked,
                    hasRtt = callUiState.hasRtt()
                )
            }
            is CallUiState.Call.Active -> {
                val callInfo = currentCall.calls()
                val callType = currentCall.status()
                val hasRtt = callUiState.hasRtt()

                unnamed.SamsungDuringCall(
                    callUiState = callUiState,
                    status = callType,
                    details = currentCall.details(),
                    calls = callInfo,
                    hasRtt = hasRtt,
                    callViewModel = callViewModel
                )
            }
            is CallUiState.Call.Ended -> {
                // Called from composition, so it runs on every recomposition of this branch rather
                // than once.
                callViewModel.onCallEnded()
            }
            CallUiState.Call.None -> Unit
        }
    }
}
