/*
 * Shows a modal bottom sheet listing the call's available audio endpoints and reports the user's
 * choices back through the listener. Each entry in callUiState.availableEndpoints becomes a row
 * with an icon and its name, and tapping a row calls onAudioSourceSelected with that endpoint.
 * Dismissing the sheet calls onCloseAudioRoutes. The row whose type and name both match
 * currentEndpoint is drawn in the primary color, and all others use onSurface. The sheet keeps no
 * selection state of its own, so what it highlights always follows the state passed in on each
 * recomposition.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioRouteSheet(
    callUiState: CallScreenState,
    callActionListener: CallActionListener,
) {

    // Dismissal only calls onCloseAudioRoutes, so whether the sheet actually leaves the screen
    // depends on the caller no longer composing it.
    ModalBottomSheet(
        onDismissRequest = callActionListener::onCloseAudioRoutes
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows keep the list's order, and an empty list leaves only the bottom padding. The
            // remembered interaction source inside this loop is tied to the row's position, not to
            // the endpoint.
            callUiState.availableEndpoints.forEach { audioRoute ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                color = MaterialTheme.colorScheme.onSurface
                            ),
                            onClick = {
                                callActionListener.onAudioSourceSelected(audioRoute)
                            }
                        )
                        .padding(horizontal = 15.dp, vertical = 17.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has no content description, so the row's Text is its only label.
                    Icon(
                        painter = painterResource(audioRoute.icon),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = if (callUiState.currentEndpoint.type == audioRoute.type) {
                            // Matching type alone is not enough. If two endpoints share a type,
                            // only the one whose name also equals the current endpoint's turns
                            // primary, and the other stays onSurface.
                            if (callUiState.currentEndpoint.name == audioRoute.name) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            }
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                    )

                    // weight(1f) gives the name the width left after the icon and the 20dp
                    // spacing, and maxLines = 1 keeps every row a single line tall.
                    Text(
                        text = audioRoute.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        color = if (callUiState.currentEndpoint.type == audioRoute.type) {
                            // This is the same type-and-name test as the icon tint, so the icon
                            // and label of a row always change color together.
                            if (callUiState.currentEndpoint.name == audioRoute.name) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            }
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 20.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
