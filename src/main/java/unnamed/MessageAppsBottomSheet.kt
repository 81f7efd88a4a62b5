/*
 * Shows a modal bottom sheet with one row per messaging app taken from the call screen state,
 * followed by a fixed location-sharing row. Pressing a row's body reports onMessagesAppSelected
 * with that app. Its send button reports onMessageAppClick with the app and the call id. The
 * location row reports onSendLocationClick. An app's icon is drawn in full colour or greyscale
 * depending on which app it is and whether its target carries a dataId. The sheet keeps no state
 * of its own: every interaction goes to the CallActionListener, and each recomposition redraws
 * from the CallScreenState it is given.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.callId

/**
 * The opt-in is required because ModalBottomSheet is marked experimental in Material 3. The sheet
 * has no visibility flag here, so it stays on screen for as long as this composable remains in
 * composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessagesAppBottomSheet(
    state: CallScreenState,
    listener: CallActionListener
) {
    // Swiping away or tapping outside the sheet reports a close through onCloseHighlights.
    ModalBottomSheet(
        onDismissRequest = listener::onCloseHighlights
    ) {
        // If this list is empty, the column holds only the location row.
        val targets = state.messageAppsState.messageApps

        // The extra top and bottom padding keeps the first and last rows clear of the sheet's
        // edges, and rows align to the start edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One row per target, in the order the state lists them.
            targets.forEach { target ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { listener.onMessagesAppSelected(target) }
                        .padding(start = 10.dp, top = 7.dp, end = 19.dp, bottom = 7.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icons of other apps without a contact row are shown in greyscale
                    val colorFilter: ColorFilter? =
                        when {
                            // These four apps always keep full colour, even without a contact
                            // row. The SMS app needs none.
                            target.messagingApp == AppInfo.MessagingApp.WhatsApp -> null
                            // The branches are checked in order and the first match wins, so the
                            // four named apps get no filter whatever their dataId is.
                            target.messagingApp == AppInfo.MessagingApp.Telegram -> null
                            target.messagingApp == AppInfo.MessagingApp.Viber -> null
                            target.messagingApp == AppInfo.MessagingApp.Signal -> null
                            // For example, an app not named above whose target has a null dataId
                            // reaches the else branch. A saturation of 0 there removes all hue and
                            // keeps only brightness.
                            target.dataId != null || target.messagingApp == AppInfo.MessagingApp.SystemSms -> null
                            else -> ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
                        }

                    // The icon has no content description, so accessibility services read the
                    // title beside it instead.
                    Image(
                        painter = painterResource(id = target.messagingApp.iconResId),
                        contentDescription = null,
                        modifier = Modifier.size(34.dp),
                        colorFilter = colorFilter
                    )

                    // weight(1f) gives the title all the width left after the 34 dp icon and the
                    // button, which pushes the send button to the row's end edge.
                    Text(
                        text = target.messagingApp.title.compose(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 20.sp
                    )

                    // The message always goes to the active call's number, whichever row is
                    // pressed.
                    IconButton(
                        onClick = { listener.onMessageAppClick(target, state.callId) }
                    ) {
                        // The button's onClick is separate from the row's clickable, so pressing
                        // it sends without also reporting a selection.
                        Icon(
                            painter = painterResource(R.drawable.ic_send),
                            contentDescription = null
                        )
                    }
                }
            }
            // The caller's number gets the current location by SMS.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { listener.onSendLocationClick() }
                    .padding(start = 10.dp, top = 7.dp, end = 19.dp, bottom = 7.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No colour filter is set here, so the location icon is always drawn in full
                // colour.
                Image(
                    painter = painterResource(id = R.drawable.ic_location_sharing),
                    contentDescription = null,
                    modifier = Modifier.size(34.dp)
                )
                // Unlike the app rows, this text has no weight, but the row's fillMaxWidth still
                // makes the whole width clickable.
                Text(
                    text = stringResource(R.string.contact_action_location_sharing),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
