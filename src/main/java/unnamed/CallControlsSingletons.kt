/*
 * Keeps composable lambdas as fields of an object so they are created once: an end-call icon for
 * row content, a theme-tinted voicemail image, and a call-controls block that feeds a
 * CallScreenState into SamsungCallControls with PreviewCallData as its view model. The controls
 * lambda takes the SharedTransitionScope as a parameter because SamsungCallControls is called as
 * an extension on that scope.
 */
package unnamed

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import kotlinx.collections.immutable.persistentListOf

internal object CallControlsSingletons {
    /**
     * Typed with a RowScope receiver, so it can only be invoked from inside a Row's content; it
     * passes that receiver on to endCallIconContent.
     */
    val endCallIcon: @Composable (RowScope.() -> Unit) = @Composable { endCallIconContent() }

    /**
     * The tint reads MaterialTheme.colorScheme.onSurface at composition time, so the image follows
     * the active theme; the fixed 19dp height with Crop keeps its box the same whatever the
     * drawable's own size.
     */
    val voicemailIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_voicemail),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 1.dp, bottom = 4.dp)
                .height(19.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )
    }

    /**
     * Only the dial pad, button and message-app states come from state. The call id is a fixed
     * value and the actions go nowhere.
     */
    val callControlsContent: @Composable (SharedTransitionScope, CallScreenState) -> Unit =
        @Composable { scope, state ->
            scope.SamsungCallControls(
                showKeypad = state.isDialPadOn,
                title = state.dialPadText,
                voiceCall = state.dialPadBtnState,
                holdCall = state.muteBtnState,
                swapCall = state.audioSourceBtnState,
                muteCall = state.holdSwapBtnState,
                addCall = state.messageBtnState,
                mergeCall = state.addCallBtnState,
                manageCalls = state.mergeBtnState,
                mergeAllCalls = state.manageBtnState,
                callId = "callId",
                enableHangup = false,
                hangupState = state.messageAppsState.currentApp,
                callStates = state.messageAppsState.messageApps,
                fading = false,
                viewModel = PreviewCallData
            )
        }

    /**
     * Unlike voicemailIcon, the tint here is fixed white and does not change with the theme.
     */
    @Composable
    private fun RowScope.endCallIconContent() {
        Icon(
            painter = painterResource(id = R.drawable.ic_call_end),
            contentDescription = null,
            modifier = Modifier.size(34.dp),
            tint = Color.White
        )
    }
}
