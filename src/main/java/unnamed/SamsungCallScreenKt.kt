/*
 * Builds the in-call screen. It derives light and dark four-stop gradient palettes from the call's
 * seed colour and keeps them, with the current shader colours, in Compose state. It then layers a
 * background (a custom view, a GL gradient surface or a modifier gradient) under content that
 * changes with the call state. Colour flows one way: a pick from the incoming or outgoing screen
 * goes through the handler classes to applyCallColors, which replaces the palette states, and the
 * screen's LaunchedEffect then moves the GL renderer to the new colours. The isBelowApi33 gate
 * decides both whether the renderer exists and whether shader colours are updated, so the two
 * checks must stay in step.
 */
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
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

/**
 * Records a picked accent colour and rebuilds both palettes from it. The shader state is updated
 * only when both palettes are valid and the gate is on.
 */
fun applyCallColors(
    state: CallScreenState,
    viewModel: CallViewModel,
    light: MutableState<List<Color>?>,
    dark: MutableState<List<Color>?>,
    shader: MutableState<SamsungShaderColors>,
    accent: Color,
    isDark: Boolean,
    updateWallpaper: Boolean = true
) {
    val uri: String? = state.activeCallState.baseInfo.callId
    // A null callId skips persisting, but the palettes are still applied below. The view model is
    // told before the size check, so a pick whose palettes are rejected is still stored.
    if (uri != null && updateWallpaper) {
        // Color.value is the packed ULong form of the colour, and toLong keeps its bits as a
        // signed Long.
        viewModel.onColorPicked(uri, accent.value.toLong())
    }

    // Both palettes are built whatever isDark is, so the screen's effect can switch between them
    // when the theme changes.
    val lightList = buildGradientPalette(accent, false)
    val darkList = buildGradientPalette(accent, true)
    // Palettes are only usable with exactly four gradient stops
    if (darkList.size == 4 && lightList.size == 4) {
        light.value = lightList
        dark.value = darkList
        // Shader colours are only pushed under the same isBelowApi33 gate that
        // SamsungCallScreen uses to create the GL renderer. They follow the current theme.
        if (isBelowApi33) {
            // Only the palette for the current theme reaches the shader state; the other one waits
            // in its MutableState.
            val source = if (isDark) darkList else lightList
            shader.value = SamsungShaderColors.fromColors(source)
        }
    }
}

/**
 * Creates the palette states, the shader state, the optional GL renderer and the content colour,
 * then hands them to the background layer. The audio-route, reply and custom-reply sheets are
 * shown only while their flags are true.
 */
@Composable
fun SamsungCallScreen(
    callUiState: CallScreenState,
    callViewModel: CallViewModel,
    android_view: ((Context) -> View)? = null,
    onAndroidViewUpdate: ((View) -> Unit) = {}
) {
    val seedColor = callUiState.activeCallState.baseInfo.paletteColor
    val isDarkTheme = isSystemInDarkTheme()

    // remember has no keys, so this initialiser runs only on the first composition. A seed that
    // appears later is handled by the check below.
    val lightColors = remember {
        if (seedColor != null) {
            mutableStateOf<List<Color>?>(buildGradientPalette(seedColor, false))
        } else {
            mutableStateOf<List<Color>?>(null)
        }
    }
    // Example: paletteColor is null on the first pass and set on a later one, so the list is
    // filled then. A list already present, including one set by a pick, is left unchanged.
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

    // Remembered without keys, so later changes to the seed, the theme or the spam, business and
    // fraud flags do not reach it. After the first composition only applyCallColors replaces it.
    val outgoingCallShaderColors = remember {
        mutableStateOf(
            paletteFor(
                seedColor,
                isDarkTheme,
                callUiState.activeCallState.baseInfo.isSpam,
                callUiState.activeCallState.baseInfo.isBusiness,
                callUiState.activeCallState.baseInfo.isFraud
            )
        )
    }

    val context = LocalContext.current

    // Built once, with the first theme and shader colours. Later colour and theme changes reach it
    // only through transitionTo in the effect below. It is null when the gate is off, and then no
    // GL surface is created.
    val renderer = remember {
        if (isBelowApi33) {
            GradientRenderer(
                context,
                isDarkTheme,
                initial = outgoingCallShaderColors.value
            )
        } else null
    }

    // Reruns whenever either palette is replaced with a non-equal list or the theme changes. Effect
    // keys compare with equals, so re-assigning identical colours does not restart the transition.
    LaunchedEffect(darkColors.value, lightColors.value, isDarkTheme) {
        if (isBelowApi33) {
            Logger6.AndroidLogger.logDebug(
                "SamsungCallScreen",
                "LaunchedEffect: gradientDarkColorsState: ${darkColors.value}, gradientLightColorsState: ${lightColors.value}"
            )
            // Example: in dark theme, a four-colour dark palette starts a transition. A null or
            // three-colour list leaves the renderer on its previous colours.
            val effectiveColors = if (isDarkTheme) darkColors.value else lightColors.value
            if (effectiveColors != null && effectiveColors.size == 4) {
                val shaderColors = SamsungShaderColors.fromColors(effectiveColors)
                renderer?.transitionTo(shaderColors)
            }
        }
    }

    // A custom background view is only shown for ringing or dialing calls
    val showCustomView = (callUiState.activeCallState.type == CallScreenState.CallType.Incoming ||
        callUiState.activeCallState.type == CallScreenState.CallType.Outgoing) &&
        callUiState.callUiState.hasCustomBackground && android_view != null

    // Priority order: a custom background leaves the content colour unspecified, the fallback path
    // derives it from the shader colours, and otherwise it comes from the gradient flags. A
    // palette that is missing or does not have four stops falls back to the default gradient.
    val backgroundColor = if (callUiState.callUiState.hasCustomBackground) {
        Color.Unspecified
    } else if (isBelowApi33) {
        // This branch reads the shader state, which changes only at its initial value or through
        // applyCallColors, not when the palette states alone change.
        ComposeSamsungShaderColors.fromPalette(outgoingCallShaderColors.value).getContrastingTextColor()
    } else {
        val details = callUiState.activeCallState.baseInfo
        val primaryFlag = details.isSpam
        val secondaryFlag = details.isBusiness
        val tertiaryFlag = details.isFraud
        // Each palette falls back on its own, so a valid light list can pair with the default dark
        // gradient.
        val darkGradient = darkColors.value
            ?.takeIf { it.size == 4 }
            ?.let { ComposeSamsungShaderColors.fromColorList(it) }
            ?: ComposeSamsungShaderColors.neutralTheme()
        val lightGradient = lightColors.value
            ?.takeIf { it.size == 4 }
            ?.let { ComposeSamsungShaderColors.fromColorList(it) }
            ?: ComposeSamsungShaderColors.alternateTheme()
        // select receives the theme, the three flags and both gradients, and the contrasting text
        // colour of its result becomes the content colour.
        ComposeSamsungShaderColors.select(
            isDarkTheme,
            primaryFlag,
            secondaryFlag,
            tertiaryFlag,
            darkGradient,
            lightGradient
        ).getContrastingTextColor()
    }

    // The background and all call content are built inside the capped font-scale wrapper; the
    // sheets below are outside it.
    CappedCallScreenFontScale {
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

    // Each sheet is composed only while its flag in the state is true, and it leaves composition
    // when the flag clears.
    if (callUiState.isShowAudioRoutes) {
        AudioRouteSheet(
            callUiState = callUiState,
            callActionListener = callViewModel
        )
    }

    if (callUiState.callUiState.answerWithMessageState.isShowDialog) {
        AnswerWithMessageSheet(state = callUiState, listener = callViewModel)
    }

    if (callUiState.callUiState.answerWithMessageState.isShowCustomDialog) {
        CustomAnswerMessageDialog(state = callUiState, viewModel = callViewModel)
    }
}

/**
 * Chooses the modifier-drawn background, then hosts the shared-transition layout that carries the
 * scope and content colour down to the call content.
 */
@Composable
private fun SamsungCallBackground(
    showCustomView: Boolean,
    callUiState: CallScreenState,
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
    val details = callUiState.activeCallState.baseInfo
    // The palette gradient is used only when no custom view is shown and the light palette has
    // four stops. A custom view, a null light palette or any other size goes to the defaults,
    // which also receive hasCustomBackground.
    val backgroundModifier = if (!showCustomView && lightCallColors.value != null) {
        if (lightCallColors.value!!.size == 4) {
            val darkGradient = ComposeSamsungShaderColors.fromColorList(darkCallColors.value!!)
            val lightGradient = ComposeSamsungShaderColors.fromColorList(lightCallColors.value!!)
            modifier.applyShaderBackground(
                isSpam = details.isSpam,
                isBusiness = details.isBusiness,
                isFraud = details.isFraud,
                darkColors = darkGradient,
                lightColors = lightGradient
            )
        } else {
            modifier.applyShaderBackgroundDefaults(
                details.isSpam,
                details.isBusiness,
                details.isFraud,
                callUiState.callUiState.hasCustomBackground
            )
        }
    } else {
        modifier.applyShaderBackgroundDefaults(
            details.isSpam,
            details.isBusiness,
            details.isFraud,
            callUiState.callUiState.hasCustomBackground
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

/**
 * Publishes the shared-transition scope and the content colour as composition locals, so
 * descendants read them without extra parameters.
 */
@Composable
private fun SharedTransitionContent(
    backgroundColor: Color,
    showCustomView: Boolean,
    android_view: ((Context) -> View)?,
    onAndroidViewUpdateColors: ((View) -> Unit),
    renderer: GradientRenderer?,
    callUiState: CallScreenState,
    callViewModel: CallViewModel,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    sharedTransitionScope: SharedTransitionScope
) {
    // Exposes backgroundColor to descendants as the call content colour.
    CompositionLocalProvider(
        LocalCallSharedTransitionScope provides sharedTransitionScope,
        LocalCallContentColor provides backgroundColor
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
    callUiState: CallScreenState,
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>
) {
    // Box draws later children on top, so the animated call UI sits over the custom view or GL
    // surface.
    Box(modifier = Modifier.fillMaxSize()) {
        if (showCustomView) {
            // AndroidView calls its factory once per view instance, so later changes to
            // android_view or the update callback do not reach a view that already exists.
            AndroidView(
                factory = { context ->
                    createCustomView(android_view, onAndroidViewUpdateColors, context)
                },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // With the gate off and no custom view, no view is added here and the caller's
            // modifier background shows through.
            if (isBelowApi33) {
                AndroidView(
                    factory = { context ->
                        createGLSurfaceView(renderer, context)
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // Content is replaced only when contentKey changes. States that share a key, such as two
        // during-call states with the same background call type and flags, recompose in place, and
        // noTransition makes each replacement instant.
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
    // The update callback runs once, right after creation, before AndroidView attaches the view.
    onAndroidViewUpdate(view)
    return view
}

private fun createGLSurfaceView(renderer: GradientRenderer?, context: Context): GLSurfaceView =
    GLSurfaceView(context).apply {
        // GLSurfaceView needs the client version before setRenderer and a renderer before the
        // render mode is set, so these steps keep this order. The renderer is non-null here
        // because both its creation and this call are behind isBelowApi33.
        setEGLContextClientVersion(2)
        renderer?.let { r -> r.attachView(this) }
        setRenderer(renderer)
        // Continuous mode redraws repeatedly without requestRender calls.
        renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

/**
 * Both directions are None, so AnimatedContent swaps content with no fade or slide.
 */
private fun noTransition(): ContentTransform = ContentTransform(EnterTransition.None, ExitTransition.None)

/**
 * Four fields joined by underscores. Booleans print as true/false, so a state with an ad loaded and
 * the dial pad closed ends in "_true_false".
 */
private fun contentKey(callUiState: CallScreenState): Any =
    "${callUiState.activeCallState.type}_${callUiState.backgroundCallState.type}_${callUiState.isAdLoaded}_${callUiState.isDialPadOn}"

/**
 * Publishes the AnimatedContentScope for descendant enter and exit animations, then passes both
 * the animated state and the live outer state to the scaffold.
 */
@Composable
private fun AnimatedCallContent(
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    callUiState: CallScreenState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    animatedContentScope: AnimatedContentScope,
    callState: CallScreenState
) {
    CompositionLocalProvider(
        LocalAnimatedVisibilityScope provides animatedContentScope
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
    callState: CallScreenState,
    sharedTransitionScope: SharedTransitionScope,
    animatedContentScope: AnimatedContentScope,
    callViewModel: CallViewModel,
    callUiState: CallScreenState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>
) {
    // The transparent container lets the background layers show through. The status bar overlay
    // fills the top bar slot, so its height becomes the top padding.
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
    callState: CallScreenState,
    sharedTransitionScope: SharedTransitionScope,
    animatedContentScope: AnimatedContentScope
) {
    // The overlay appears only while a background call exists, and it fades in and out with the
    // animated content.
    if (callState.backgroundCallState != CallScreenState.CallState.EmptyCallState) {
        sharedTransitionScope.CallStatusBar(
            with(animatedContentScope) {
                Modifier.statusBarsPadding().animateEnterExit(
                    enter = fadeIn(),
                    exit = fadeOut()
                )
            },
            callState.backgroundCallState.baseInfo
        )
    }
}

/**
 * Here callUiState holds the animated state that CallScaffold passes first, and callState holds
 * the live outer state. The when dispatches on the animated state, while the colour handlers
 * capture the live one.
 */
@Composable
private fun CallBodyContent(
    callUiState: CallScreenState,
    sharedTransitionScope: SharedTransitionScope,
    callViewModel: CallViewModel,
    callState: CallScreenState,
    lightCallColors: MutableState<List<Color>?>,
    darkCallColors: MutableState<List<Color>?>,
    shaderColors: MutableState<SamsungShaderColors>,
    paddingValues: PaddingValues
) {
    // Only the top and bottom insets from the scaffold are applied; the start and end padding stay
    // at zero.
    val modifier = Modifier.padding(
        top = paddingValues.calculateTopPadding(),
        bottom = paddingValues.calculateBottomPadding()
    )

    Box(modifier = modifier) {
        val isDarkTheme = isSystemInDarkTheme()
        when (val currentCall = callUiState.activeCallState) {
            is CallScreenState.CallState.IncomingCallState -> {
                val setupInfo = currentCall
                val sharedTransition = callUiState.callUiState.hasCustomBackground
                val showAltBackground = !callUiState.callUiState.hasCustomBackground
                // The handler is rebuilt when the live state, view model or theme changes, so a
                // theme switch produces a handler with the new isDark. The same MutableState
                // objects are captured each time.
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
                    duoCallStatus = setupInfo,
                    listener = callViewModel,
                    hasShadow = sharedTransition,
                    showAvatar = showAltBackground,
                    onColorChanged = onColorPicked
                )
            }
            is CallScreenState.CallState.OutgoingCallState -> {
                val dialingInfo = currentCall.baseInfo
                val showAltBackground = !callUiState.callUiState.hasCustomBackground
                // The keys match the incoming branch, so a theme change also rebuilds this
                // handler.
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

                OutgoingCallScreen(
                    sharedTransitionScope = sharedTransitionScope,
                    displayInfo = callUiState,
                    contact = dialingInfo,
                    callActionListener = callViewModel,
                    shouldHideHeader = showAltBackground,
                    colorAdjustmentListener = onColorPicked,
                    isInDialerMode = callUiState.isAdLoaded
                )
            }
            is CallScreenState.CallState.DuringCallState -> {
                val callInfo = currentCall.children
                val callType = currentCall.startMillis
                val hasRtt = callUiState.isAdLoaded

                unnamed.SamsungDuringCall(
                    sharedTransitionScope = sharedTransitionScope,
                    callState = callUiState,
                    customContentColor = callType,
                    callDetails = currentCall.baseInfo,
                    listItems = callInfo,
                    isConference = hasRtt,
                    callViewModel = callViewModel
                )
            }
            is CallScreenState.CallState.FinishedCallState -> {
                // Started from an effect, so it runs once when this branch enters composition.
                LaunchedEffect(callViewModel) {
                    // Keyed on the view model, so recomposing inside this branch does not call it
                    // again; leaving the branch and entering it again would.
                    callViewModel.onCallEndedTimeout()
                }
            }
            // Nothing is drawn for an empty state, and the background layers still show.
            CallScreenState.CallState.EmptyCallState -> Unit
        }
    }
}
