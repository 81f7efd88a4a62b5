/*
 * Keeps the call screen's UI state in one MutableStateFlow and changes it only through small,
 * named transitions. Each method runs one update whose lambda builds a new CallScreenState by
 * copying the current one and its nested states, so collectors of the flow see each change as a
 * single new value. The dial pad, controls and audio routes behave as exclusive panels: opening
 * one closes the others and clears the matching buttons' checked flags. The contact note methods
 * keep an original note, and the save button's enabled flag is driven by comparing the edited text
 * with it and by the loading flag.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AppInfo
import unnamed.Contact2
import kotlinx.collections.immutable.ImmutableList

/**
 * The flow is supplied by the caller, so whoever created it reads the same state this holder
 * writes. Outside update, the holder reads it only for the guard in updateContact.
 */
class CallStateHolder(
    private val state: MutableStateFlow<CallScreenState>
) {
    /**
     * Replaces the whole state at once, discarding any panel, note or button fields the other
     * methods have set.
     */
    fun setState(newState: CallScreenState) {
        state.update { newState }
    }

    /**
     * Showing the audio routes closes the dial pad and the controls and unchecks their buttons;
     * hiding them leaves both as they were.
     */
    fun setAudioRoutesVisible(isShow: Boolean) {
        // Both the on flags and the checked flags are forced false only when showing. For example,
        // with the dial pad on and checked, showing the routes makes both false, while hiding the
        // routes keeps both true.
        state.update { current ->
            val toggleDialPad = if (isShow) false else current.dialPadBtnState.checked
            val toggleControls = if (isShow) false else current.controlsBtnState.checked
            current.copy(
                isShowAudioRoutes = isShow,
                isDialPadOn = if (isShow) false else current.isDialPadOn,
                isControlsOn = if (isShow) false else current.isControlsOn,
                controlsBtnState = current.controlsBtnState.copy(
                    checked = toggleControls
                ),
                dialPadBtnState = current.dialPadBtnState.copy(
                    checked = toggleDialPad
                )
            )
        }
    }

    fun updateContact(contact: Contact2) {
        // This quick check skips the update when the loaded contact is not the one whose note is
        // open. The same test is repeated inside the lambda because update may rerun it against a
        // newer state.
        if (state.value.callUiState.contactNoteState.contactLookupKey != contact.lookupKey) return
        // The note text is written both as the original and into the text field, so the field
        // equals the original. setContactNote would therefore also leave save disabled until the
        // user edits the text.
        state.update {
            if (it.callUiState.contactNoteState.contactLookupKey != contact.lookupKey) return@update it
            // With no note, the note id falls back to 0 and the note text to an empty string.
            val primaryNote = contact.notes.firstOrNull()
            val noteId = primaryNote?.id ?: 0L
            val noteText = primaryNote?.value ?: ""

            // The save button is reset to not loading and disabled.
            it.copy(
                callUiState = it.callUiState.copy(
                    contactNoteState = it.callUiState.contactNoteState.copy(
                        originalNoteId = noteId,
                        originalNote = noteText,
                        noteTextField = it.callUiState.contactNoteState.noteTextField.copy(
                            text = noteText
                        ),
                        saveBtnState = it.callUiState.contactNoteState.saveBtnState.copy(
                            isLoading = false,
                            isEnabled = false
                        )
                    )
                )
            )
        }
    }

    fun toggleDialPad() {
        // Example: with the dial pad off and the controls on, one call turns the dial pad on and
        // checked, turns the controls off and unchecked, and hides the audio routes. A second call
        // turns the dial pad off again and leaves the controls off.
        state.update { current ->
            val newControlsButton = current.controlsBtnState.copy(
                checked = false,
            )
            // This equals the new dial pad value, because it negates the value from before the flip.
            val newDialPadButton = current.dialPadBtnState.copy(
                checked = !current.isDialPadOn,
            )
            val isDialPadState = !current.isDialPadOn
            current.copy(
                isControlsOn = false,
                isDialPadOn = isDialPadState,
                isShowAudioRoutes = false,
                controlsBtnState = newControlsButton,
                dialPadBtnState = newDialPadButton

            )
        }
    }

    fun toggleControls() {
        // Example: with the controls off and the dial pad open, one call opens and checks the
        // controls and closes and unchecks the dial pad. Calling again closes the controls and
        // leaves all three panels closed.
        state.update { current ->
            val isControlsState = !current.isControlsOn
            // The controls close the dial pad and the audio routes. The controls button's checked
            // flag ends up equal to the new controls value.
            current.copy(
                isControlsOn = isControlsState,
                isDialPadOn = false,
                isShowAudioRoutes = false,
                controlsBtnState = current.controlsBtnState.copy(
                    checked = !current.isControlsOn,
                ),
                dialPadBtnState = current.dialPadBtnState.copy(
                    checked = false
                )
            )
        }
    }

    /**
     * These visibility setters change only their own flag and leave any other open panel as it is,
     * unlike the toggles above.
     */
    fun setContactNoteVisible(isShow: Boolean){
        state.update { it.copy(callUiState = it.callUiState.copy(isShowContactNote = isShow)) }
    }

    fun setConferenceVisible(isShow: Boolean){
        state.update { it.copy(callUiState = it.callUiState.copy(isShowManageConference = isShow)) }
    }

    /**
     * The message list and the custom answer dialog use separate flags, so both can be true at
     * once.
     */
    fun setAnswerMessagesVisible(isShow: Boolean){
        state.update { it.copy(callUiState = it.callUiState.copy(
            answerWithMessageState = it.callUiState.answerWithMessageState.copy(
            isShowDialog = isShow
        ))
        ) }
    }

    fun setCustomAnswerVisible(isShow: Boolean){
        state.update { it.copy(callUiState = it.callUiState.copy(
            answerWithMessageState = it.callUiState.answerWithMessageState.copy(
                isShowCustomDialog = isShow
            ))
        ) }
    }

    fun setStartVideoCallConfirmationVisible(isShow: Boolean){
        state.update { it.copy(callUiState = it.callUiState.copy(isShowStartVideoCallConfirmation = isShow)) }
    }

    fun setContactNoteLoading(isLoading: Boolean){

        // Loading and enabled are kept opposite. Passing true disables the save button, and
        // passing false enables it whatever the current text is, while setContactNote and
        // updateContact derive it from the text instead.
        state.update {
            val saveBtn = it.callUiState.contactNoteState.saveBtnState
            val newSaveBtn = saveBtn.copy(
                isLoading = isLoading,
                isEnabled = !isLoading
            )
            it.copy(
                callUiState = it.callUiState.copy(
                    contactNoteState = it.callUiState.contactNoteState.copy(saveBtnState = newSaveBtn)
                )
            )
        }
    }

    fun setMessageAppsHintVisible(isHighlights: Boolean){
        state.update {
            // The flag highlights the message button while the messaging-apps hint is shown.
            it.copy(messageBtnState = it.messageBtnState.copy(highlight = isHighlights))
        }
    }

    /**
     * Whitespace-only text leaves the send button disabled.
     */
    fun setCustomAnswer(value: TextFieldValue){
        state.update { call ->
            call.copy(
                callUiState = call.callUiState.copy(
                    answerWithMessageState = call.callUiState.answerWithMessageState.copy(
                        customAnswerState = call.callUiState.answerWithMessageState.customAnswerState.copy(
                            customTextField = value,
                            sendBtnState = call.callUiState.answerWithMessageState.customAnswerState.sendBtnState.copy(
                                isEnabled = value.text.isNotBlank()
                            )
                        )
                    )
                )

            )
        }

    }

    fun setMessageAppsVisible(isShow: Boolean){
        state.update { it.copy(messageAppsState = it.messageAppsState.copy(isShowChooser = isShow)) }
    }

    fun setMessagesApp(app: AppInfo){
        // Choosing an app also hides the message app list and shows that app's icon on the message
        // button.
        state.update { it.copy(messageAppsState = it.messageAppsState.copy(isShowChooser = false, currentApp = app), messageBtnState = it.messageBtnState.copy(iconResId = app.messagingApp.iconResId)) }
    }

    /**
     * The new list replaces the old one whole, and both dialog flags are kept.
     */
    fun setAnswerMessages(messages: ImmutableList<CallUiState.AnswerMessageUi>){
        state.update { it.copy(callUiState = it.callUiState.copy(answerWithMessageState = it.callUiState.answerWithMessageState.copy(messages = messages))) }
    }
    /**
     * The argument is stored as isAdLoaded, and no other field changes.
     */
    fun setAdViewVisible(isLoaded: Boolean){
        state.update {
            it.copy(isAdLoaded = isLoaded)
        }
    }

    fun setContactNote(value: TextFieldValue){

        state.update { call ->

            val saveBtn = call.callUiState.contactNoteState.saveBtnState
            // Only the text is compared, so moving the cursor or selection does not affect it. For
            // example, with the original "Call back", typing "Call back!" enables save and
            // deleting the "!" disables it again.
            val isEnableState = value.text != call.callUiState.contactNoteState.originalNote

            val newSaveBtn = saveBtn.copy(
                isEnabled = isEnableState
            )

            call.copy(
                callUiState = call.callUiState.copy(
                    contactNoteState = call.callUiState.contactNoteState.copy(
                        noteTextField = value, saveBtnState = newSaveBtn
                    )
                )

            )
        }
    }

    fun appendDialPadInput(button: String){
        // The stored text is the shown text, ellipsis included. Appending "3" to the 12 characters
        // "123456789012" gives 13, stored as "…234567890123". Appending "4" next gives 14, and
        // takeLast(12) drops the old ellipsis before a new one is added, giving "…345678901234".
        // The dropped leading characters are lost.
        state.update { call ->
            val newNumber = call.dialPadText + button
            // Only the last 12 characters are kept, prefixed with an ellipsis
            val finalNumber = if (newNumber.length > 12) {
                "…" + newNumber.takeLast(12)
            } else newNumber

            call.copy(dialPadText = finalNumber)
        }
    }


}
