package unnamed

import android.view.View
import androidx.compose.ui.text.input.TextFieldValue
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState

/**
 * What the call screen's composables report back; calls are identified by their address, as in
 * CallManager. The call screen's view model implements it.
 */
interface CallActionListener {
    fun onAnswerCall(callId: String)
    fun onRejectCall(callId: String)
    fun onEndCall(callId: String)
    fun onBlockClick(callId: String)
    fun onSplitCall(callId: String)
    fun onCallEndedTimeout()
    fun onColorPicked(callId: String, color: Long)
    fun onControlButtonClick(type: CallScreenState.CallAction, callId: String)
    fun onDialPadClick()
    fun onDialPadButtonClick(button: String)
    fun onCloseHighlights()

    fun onAnswerWithMessageClick()
    fun onAnswerWithMessageClose()
    fun onAnswerMessageSelected(callId: String, uiMessage: CallUiState.AnswerMessageUi)
    fun onWriteAnswerMessageClick()
    fun onCustomAnswerChanged(value: TextFieldValue)
    fun onCloseCustomAnswerMessageDialog()
    fun onSendCustomAnswerMessage(callId: String)

    fun onContactNoteChanged(value: TextFieldValue)
    fun onCloseContactNoteClick()
    fun onSaveContactNoteClick()

    fun onDeclineStartVideoCallClick()
    fun onConfirmStartVideoCall(callId: String, dontAskAgain: Boolean)

    fun onCloseAudioRoutes()
    fun onAudioSourceSelected(endpoint: AudioRouteEndpoint)
    fun onCloseManageConference()

    fun onMessagesAppSelected(app: AppInfo)
    fun onMessageAppClick(app: AppInfo, callId: String)
    fun onSendLocationClick()

    /**
     * The loaded banner's view, or null while there is none.
     */
    fun getAdView(): View?
}
