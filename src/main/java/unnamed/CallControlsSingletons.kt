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
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState
import kotlinx.collections.immutable.persistentListOf

/**
 * These composable lambdas are held once in an object, so every caller gets the same instance
 * rather than a new lambda on each composition.
 */
internal object CallControlsSingletons {
    val endCallIcon: @Composable (RowScope.() -> Unit) = @Composable { endCallIconContent() }

    /**
     * The onSurface tint makes the icon follow the theme. The fixed 19dp height with Crop keeps it
     * a set size whatever the drawable's bounds.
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
     * Only the name, photo, call state, label, mute, speaker and hang-up flags come from state.
     * The phone number, call id, debug and SIM data are fixed values.
     */
    val callControlsContent: @Composable (SharedTransitionScope, CallUiState) -> Unit =
        @Composable { scope, state ->
            CallInfoPanel(
                sharedTransitionScope = scope,
                name = state.name,
                phoneNumber = "6473956",
                contactPhotoUri = state.contactPhotoUri,
                callState = state.callState,
                callerLabel = state.callerLabel,
                canMute = state.canMute,
                isMuted = state.isMuted,
                canHangUp = state.canHangUp,
                canToggleSpeaker = state.canToggleSpeaker,
                isSpeakerOn = state.isSpeakerOn,
                callId = "callId",
                showDebugInfo = false,
                debugInfo = AppInfo.SystemSmsHolder.sample(),
                simInfoList = persistentListOf(AppInfo.SystemSmsHolder.sample()),
                isIncomingCall = state.call.isIncomingCall,
                callDebugInfo = PreviewCallData.create()
            )
        }

    @Composable
    private fun RowScope.endCallIconContent() {
        // A null contentDescription means accessibility services skip this icon. The white tint
        // ignores the theme.
        Icon(
            painter = painterResource(id = R.drawable.ic_call_end),
            contentDescription = null,
            modifier = Modifier.size(34.dp),
            tint = Color.White
        )
    }
}
