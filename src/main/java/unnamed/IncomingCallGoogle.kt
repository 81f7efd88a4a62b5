/*
 * Composable that shows the incoming-call screen by calling GoogleIncomingCallScreen as an
 * extension on the given shared-transition scope, passing the modifier, incoming-call state, view
 * model and enabled flag through unchanged.
 */
package unnamed

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun IncomingCallGoogle(scope: SharedTransitionScope, modifier: Modifier = Modifier, callStatus: CallScreenState.CallState.IncomingCallState,
    viewModel: CallViewModel,
    enabled: Boolean) {
    scope.GoogleIncomingCallScreen(modifier, callStatus, viewModel,  enabled)
}
