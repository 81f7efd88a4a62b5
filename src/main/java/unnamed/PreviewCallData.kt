package unnamed

import android.view.View
import androidx.compose.ui.text.input.TextFieldValue
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState

/**
 * The listener the call screen's previews draw with: they show the screen only, so every action is
 * ignored.
 */
object PreviewCallData : CallActionListener {
    override fun onAnswerCall(callId: String) = Unit
    override fun onRejectCall(callId: String) = Unit
    override fun onEndCall(callId: String) = Unit
    override fun onBlockClick(callId: String) = Unit
    override fun onSplitCall(callId: String) = Unit
    override fun onCallEndedTimeout() = Unit
    override fun onColorPicked(callId: String, color: Long) = Unit
    override fun onControlButtonClick(type: CallScreenState.CallAction, callId: String) = Unit
    override fun onDialPadClick() = Unit
    override fun onDialPadButtonClick(button: String) = Unit
    override fun onCloseHighlights() = Unit
    override fun onAnswerWithMessageClick() = Unit
    override fun onAnswerWithMessageClose() = Unit
    override fun onAnswerMessageSelected(callId: String, uiMessage: CallUiState.AnswerMessageUi) = Unit
    override fun onWriteAnswerMessageClick() = Unit
    override fun onCustomAnswerChanged(value: TextFieldValue) = Unit
    override fun onCloseCustomAnswerMessageDialog() = Unit
    override fun onSendCustomAnswerMessage(callId: String) = Unit
    override fun onContactNoteChanged(value: TextFieldValue) = Unit
    override fun onCloseContactNoteClick() = Unit
    override fun onSaveContactNoteClick() = Unit
    override fun onDeclineStartVideoCallClick() = Unit
    override fun onConfirmStartVideoCall(callId: String, dontAskAgain: Boolean) = Unit
    override fun onCloseAudioRoutes() = Unit
    override fun onAudioSourceSelected(endpoint: AudioRouteEndpoint) = Unit
    override fun onCloseManageConference() = Unit
    override fun onMessagesAppSelected(app: AppInfo) = Unit
    override fun onMessageAppClick(app: AppInfo, callId: String) = Unit
    override fun onSendLocationClick() = Unit
    override fun getAdView(): View? = null
}
