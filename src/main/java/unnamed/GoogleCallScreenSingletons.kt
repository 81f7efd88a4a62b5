/*
 * Holds fixed composable lambdas: a dimmed hint text and two GoogleCallScreen setups filled with
 * hard-coded sample call data. Each screen lambda starts from CallUiState.defaultState and copies
 * in only the fields it sets, so every other field keeps its default. Both screens pass
 * PreviewCallData.default() alongside that state.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState2

object GoogleCallScreenSingletons {

    /**
     * Hint for a message input. It uses the theme's onSurface colour at 50% alpha, so it reads
     * dimmer than text the user types.
     */
    val typeMessageHintLambda: @Composable (() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.type_a_message),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        )
    }

    /**
     * Builds an incoming-call screen with the answer-with-message panel filled in. calleeInfo is
     * an active status headed by the ringing label, and callerInfo is idle, so only one call is
     * shown. The SMS state holds three canned replies, an empty custom text field and a send
     * button labelled from a string resource.
     */
    val callWithSmsLambda: @Composable (() -> Unit) = @Composable {

        // Three identical reply entries, all with id 1L and the same text, make up the history
        // list shown in the panel.
        val smsCallHistory = PersistentList(
            CallUiState2.AnswerMessageUi(1L, "Text message 1", 0),
            CallUiState2.AnswerMessageUi(1L, "Text message 1", 0),
            CallUiState2.AnswerMessageUi(1L, "Text message 1", 0),
        )

        GoogleCallScreen(
            uiState = CallUiState.defaultState.copy(
                calleeInfo = CallUiState.CallActionState.ActiveCallStatus(
                    CallUiState.CallActionState.CallDetails.defaultDetails.copy(
                        callerNumber = "+15555550100",
                        callHeader = CallDisplayName.fromResId(R.string.call_label_ringing),
                        callTitle = CallDisplayName.fromLiteral("Contact name or phone number"),
                        callSubtitle = CallDisplayName.fromLiteral("Subtitle"),
                        contactPhoto = null,
                        avatarUri = null,
                        accountColor = Color.Blue,
                        accountLabel = "SIM name",
                        avatarFallbackColor = Color.Red
                    )
                ),
                callerInfo = CallUiState.CallActionState.IdleCallStatus,
                uiState2 = CallUiState2.defaultState.copy(
                    smsCallUi = CallUiState2.AnswerWithMessageState(
                        false,
                        false,
                        historyOfAnswers = smsCallHistory,
                        customAnswerState = CallUiState2.CustomAnswerState(
                            text = TextFieldValue(),
                            sendButtonState = ButtonState(
                                text = CallDisplayName.fromResId(R.string.send_btn_text),
                            )
                        )
                    )
                )
            ),
            previewCallData = PreviewCallData.default()
        )
    }

    /**
     * Builds a two-call screen. calleeInfo is a busy-participant state whose start time is read
     * from the clock each time this body runs. callerInfo is a second, active call. The answer
     * button and bubble are turned off. Audio is routed to the speaker, though it uses the
     * earpiece icon. The conference lists stay empty.
     */
    val callWithDetailsLambda: @Composable (() -> Unit) = @Composable {
        GoogleCallScreen(
            uiState = CallUiState.defaultState.copy(
                calleeInfo = CallUiState.CallActionState.CallParticipantBusy(
                    info = CallUiState.CallActionState.CallDetails.defaultDetails.copy(
                        callerNumber = "+15555550100",
                        callHeader = CallDisplayName.fromResId(R.string.call_label_ringing),
                        callTitle = CallDisplayName.fromLiteral("+15555550100"),
                        callSubtitle = CallDisplayName.fromLiteral("Vodafone UA"),
                        contactPhoto = null,
                        avatarUri = "M",
                        accountColor = Color.Blue,
                    ),
                    callStartTimeMillis = System.currentTimeMillis(),
                    isConferenceActive = false,
                    conferenceCallerList = PersistentList()
                ),
                callerInfo = CallUiState.CallActionState.ActiveCallStatus(
                    CallUiState.CallActionState.CallDetails.defaultDetails.copy(
                        callerNumber = "+15555550100",
                        callHeader = CallDisplayName.fromResId(R.string.call_label_ringing),
                        callTitle = CallDisplayName.fromLiteral("+15555550100"),
                        callSubtitle = CallDisplayName.fromLiteral("Vodafone UA"),
                        contactPhoto = null,
                        avatarUri = null,
                        accountColor = Color.Blue,
                    )
                ),
                canAnswerCall = false,
                isBubbleAvailable = false,
                deviceNumber = "45634234",
                audioRouteEndpoint = AudioRouteEndpoint(AudioRouteType.Speaker, "", R.drawable.ic_earpiece),
                conferenceParticipants = PersistentList(),
                uiState2 = CallUiState2.defaultState
            ),
            previewCallData = PreviewCallData.default()
        )
    }

}
