/*
 * Shows a modal dialog where the user writes a custom text answer for the current call and sends
 * it. Every value shown is read from CallScreenState, and every user action is forwarded to
 * CallViewModel, so the dialog keeps no state of its own. It never hides itself. Dismissing or
 * cancelling only calls onCloseCustomAnswerMessageDialog, so it stays on screen until the caller
 * stops composing it. Sending passes only the active call's id, not the typed text, so the view
 * model takes the text from its own state.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

/**
 * Recomposes whenever a new state is passed in. The click lambdas are rebuilt then, so the send
 * click always uses the call id from the latest composition.
 */
@Composable
fun CustomAnswerMessageDialog(
    state: CallScreenState,
    viewModel: CallViewModel
) {
    // With default DialogProperties, a back press or a tap outside the card triggers
    // onDismissRequest. That routes to the same close call as the first button.
    Dialog(
        onDismissRequest = { viewModel.onCloseCustomAnswerMessageDialog() },
        properties = DialogProperties()
    ) {
        // The card fills the dialog's width, which default DialogProperties cap at the platform
        // dialog width.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp)
        ) {
            // Children default to start alignment with 12 dp gaps between them. The title
            // overrides the alignment to centre itself.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The same string resource serves both as this title and as the text field's
                // placeholder.
                Text(
                    text = stringResource(R.string.write_custom_answer_title),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // The field shows only what the state holds. Typed text appears only after
                // onCustomAnswerChanged updates the custom answer's text field.
                TextField(
                    value = state.callUiState.answerWithMessageState.customAnswerState.customTextField,
                    onValueChange = { viewModel.onCustomAnswerChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 400.dp),
                    placeholder = {
                        Text(text = stringResource(R.string.write_custom_answer_title))
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors().copy(
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // Buttons are pushed to the end of the row, first the close button and then the
                // send button.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // This button only asks the view model to close the dialog. It does not change
                    // the custom answer text held in the state.
                    AppButtonWithLabels(
                        text = stringResource(R.string.cancel_btn_text),
                        onClick = {
                            viewModel.onCloseCustomAnswerMessageDialog()
                        }
                    )
                    // A fixed 12 dp gap keeps the two buttons apart, since the row itself adds no
                    // spacing.
                    Spacer(Modifier.width(12.dp))
                    // The send button comes from state rather than a string resource. Its state can
                    // change with the dialog content.
                    AppLabeledButton(
                        state = state.callUiState.answerWithMessageState.customAnswerState.sendBtnState,
                        onClick = {
                            viewModel.onSendCustomAnswerMessage(state.activeCallState.baseInfo.callId)
                        }
                    )
                }
            }
        }
    }
}
