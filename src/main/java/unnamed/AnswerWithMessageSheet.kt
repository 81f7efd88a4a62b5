/*
 * Shows a modal bottom sheet that lists the quick answer messages from the call screen state as
 * tappable rows, followed by one row for writing a custom answer. No choice is handled here: taps
 * and dismissal are passed to the CallActionListener. The caller therefore decides what each tap
 * does and when the sheet stops being shown.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

/**
 * Bottom sheet with quick answer messages and a button to write a custom answer message.
 *
 * @param state source of the answer messages and the phone number
 * @param listener handles message clicks and closing of the sheet
 * @see CallActionListener
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnswerWithMessageSheet(
    state: CallScreenState,
    listener: CallActionListener,
) {
    // A swipe down or a tap outside only reports the dismissal. The sheet stays on screen for as
    // long as the caller keeps this composable in its composition.
    ModalBottomSheet(onDismissRequest = listener::onAnswerWithMessageClose) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow the order of the message list. If the list is empty, only the
            // write-message row is shown.
            state.callUiState.answerWithMessageState.messages.forEach { message ->
                Text(
                    text = message.message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The current call id is sent together with the chosen message, so the
                            // listener knows which call to answer with it.
                            listener.onAnswerMessageSelected(state.activeCallState.baseInfo.callId, message)
                        }
                        .padding(vertical = 12.dp, horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // This row is always shown, after all the message rows. Its padding is smaller than
            // that of the message rows.
            Text(
                text = stringResource(id = R.string.write_answer_message_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = listener::onWriteAnswerMessageClick
                    )
                    .padding(vertical = 8.dp, horizontal = 20.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
