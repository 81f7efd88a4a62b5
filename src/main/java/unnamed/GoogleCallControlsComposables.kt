/*
 * Renders the call controls and related pieces with fixed sample data, each exposed as a
 * composable lambda. The main chain starts at sharedTransitionLayoutLambda: SharedTransitionLayout
 * hands its scope to sharedTransitionProvider, which provides it as
 * LocalCallSharedTransitionScope. AnimatedContent then provides its own scope as
 * LocalAnimatedVisibilityScope before GoogleCallControls is drawn from
 * CallScreenState.defaultState. Both locals are set only on that path, while callControlsLambda
 * calls GoogleCallControls directly with a supplied scope and state. The remaining lambdas draw
 * the dial pad section or a single icon.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.callId
import kotlinx.collections.immutable.persistentListOf

/**
 * The opt-in is needed because SharedTransitionScope and SharedTransitionLayout are experimental,
 * and placing it on the object covers every member.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
object GoogleCallControlsComposables {
    /**
     * Takes both scope and state from the caller and provides no composition locals, so any code
     * below that reads them sees whatever an outer caller set.
     */
    val callControlsLambda: @Composable (SharedTransitionScope, CallScreenState) -> Unit = { scope, state ->
        callControlsPreview(scope, state)
    }

    val sharedTransitionLayoutLambda: @Composable () -> Unit = {
        sharedTransitionLayoutPreview()
    }

    val surfaceLambda: @Composable () -> Unit = {
        surfacePreview()
    }

    val callbackLambda: @Composable () -> Unit = {
        callbackPreview()
    }

    /** Discards the entered text. */
    private fun ignoreString(value: String) = Unit

    /**
     * The receiver form lets SharedTransitionLayout pass its scope as this, which is then
     * forwarded as an explicit argument.
     */
    val sharedTransitionProviderLambda: @Composable SharedTransitionScope.() -> Unit = {
        sharedTransitionProvider(this)
    }

    /**
     * The RowScope receiver lets this lambda fill a RowScope content slot, although the icon uses
     * no RowScope member.
     */
    val endCallIconLambda: @Composable RowScope.() -> Unit = {
        endCallIcon()
    }

    val clearIconLambda: @Composable () -> Unit = {
        clearIcon()
    }

    val voicemailIconLambda: @Composable () -> Unit = {
        voicemailIcon()
    }

    @Composable
    private fun callControlsPreview(scope: SharedTransitionScope, state: CallScreenState) =
        with(state) {
            // Matches googleCallControlsContent except that isHangupDisabled is true, and every
            // unnamed argument is positional, so their order must follow the GoogleCallControls
            // signature.
            unnamed.GoogleCallControls(
                scope,
                Modifier,
                isControlsOn,
                isDialPadOn,
                isShowAudioRoutes,
                dialPadText,
                dialPadBtnState,
                controlsBtnState,
                holdSwapBtnState,
                messageBtnState,
                videoCallBtnState,
                manageBtnState,
                addCallBtnState,
                mergeBtnState,
                muteBtnState,
                audioSourceBtnState,
                currentEndpoint,
                availableEndpoints,
                callId,
                isHangupDisabled = true,
                isCompact = false,
                switchTarget = AppInfo.SystemSmsInstance,
                switchTargets = persistentListOf(AppInfo.SystemSmsInstance),
                listener = PreviewCallData
            )
        }

    @Composable
    private fun sharedTransitionLayoutPreview() = SharedTransitionLayout(
        content = sharedTransitionProviderLambda
    )

    @Composable
    private fun surfacePreview() = Surface(
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // This is the same dial pad as callbackLambda; the Surface only sets the content color to
        // onSurface.
        callbackPreview()
    }

    @Composable
    private fun callbackPreview() {
        // The text stays empty because onClear does nothing and onDigit goes to ignoreString,
        // which discards each digit.
        DialPadSection(
            text = "",
            onClear = {},
            onDigit = ::ignoreString
        )
    }

    @Composable
    private fun sharedTransitionProvider(
        scope: SharedTransitionScope
    ) = CompositionLocalProvider(
        LocalCallSharedTransitionScope provides scope
    ) {
        // Locals provided here reach everything composed below, including GoogleCallControls.
        animatedCallControls(scope)
    }

    @Composable
    private fun animatedCallControls(scope: SharedTransitionScope) {
        // targetState is always CallScreenState.defaultState, so the content lambda receives that
        // state.
        AnimatedContent(
            targetState = CallScreenState.defaultState
        ) { state ->
            animatedCallControlsContent(scope, this, state)
        }
    }

    @Composable
    private fun animatedCallControlsContent(
        scope: SharedTransitionScope,
        animatedScope: AnimatedContentScope,
        state: CallScreenState
    ) = CompositionLocalProvider(
        LocalAnimatedVisibilityScope provides animatedScope
    ) {
        // Once LocalAnimatedVisibilityScope is provided here, shared-element code below can read
        // both the transition scope and the animated scope.
        googleCallControlsContent(state, scope)
    }

    @Composable
    private fun googleCallControlsContent(
        state: CallScreenState,
        scope: SharedTransitionScope
    ) = with(state) {
        // Unlike callControlsPreview, hangup is enabled here.
        unnamed.GoogleCallControls(
            scope,
            Modifier,
            isControlsOn,
            isDialPadOn,
            isShowAudioRoutes,
            dialPadText,
            dialPadBtnState,
            controlsBtnState,
            holdSwapBtnState,
            messageBtnState,
            videoCallBtnState,
            manageBtnState,
            addCallBtnState,
            mergeBtnState,
            muteBtnState,
            audioSourceBtnState,
            currentEndpoint,
            availableEndpoints,
            callId,
            isHangupDisabled = false,
            isCompact = false,
            switchTarget = AppInfo.SystemSmsInstance,
            switchTargets = persistentListOf(AppInfo.SystemSmsInstance),
            listener = PreviewCallData
        )
    }

    /**
     * The 34dp icon is tinted white, and a null contentDescription marks it as decorative for
     * accessibility.
     */
    @Composable
    private fun RowScope.endCallIcon() = Icon(
        modifier = Modifier.size(34.dp),
        painter = painterResource(R.drawable.ic_call_end),
        contentDescription = null,
        tint = Color.White
    )

    /**
     * Padding comes after size, so it sits inside the 48dp box and the glyph draws at 32dp (48 −
     * 2×8) while the layout size stays 48dp.
     */
    @Composable
    private fun clearIcon() = Icon(
        modifier = Modifier
            .size(48.dp)
            .padding(8.dp),
        painter = painterResource(R.drawable.ic_clear),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )

    /**
     * Padding comes before height, so it lies outside the 19dp image and the total height is 24dp
     * (1 + 19 + 4); Crop fills that height and trims any overflow.
     */
    @Composable
    private fun voicemailIcon() = Image(
        painter = painterResource(R.drawable.ic_voicemail),
        contentScale = ContentScale.Crop,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
        modifier = Modifier
            .padding(top = 1.dp, bottom = 4.dp)
            .height(19.dp),
        contentDescription = null
    )
}
