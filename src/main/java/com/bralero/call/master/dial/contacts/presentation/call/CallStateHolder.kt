package com.bralero.call.master.dial.contacts.presentation.call

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AppInfo
import unnamed.Contact2
import kotlinx.collections.immutable.ImmutableList as RangeList

/**
 * Every change goes through update, an atomic compare-and-set on the shared flow. The lambda may
 * run more than once under contention, so it must stay free of side effects.
 */
class CallStateHolder(
    private val state: MutableStateFlow<CallUiState>
) {
    fun replaceState(newState: CallUiState) {
        // The current value is ignored; newState replaces it whole.
        state.update { newState }
    }

    /**
     * The speaker flag always flips. With hideOther, mute and hold are cleared and their buttons
     * disabled; otherwise both keep their previous state.
     */
    fun applyCallFocus(hideOther: Boolean) {
        state.update { current ->
            val toggleSpeaker = !current.isSpeakerActive
            val toggleMute = if (hideOther) false else current.muteButton.isEnabled
            val toggleHold = if (hideOther) false else current.videoButton.isEnabled
            current.copy(
                isSpeakerActive = toggleSpeaker,
                isMuted = if (hideOther) false else current.isMuted,
                isOnHold = if (hideOther) false else current.isOnHold,
                speakerButton = current.speakerButton.copy(
                    isEnabled = toggleSpeaker
                ),
                videoButton = current.videoButton.copy(
                    isEnabled = toggleHold
                ),
                muteButton = current.muteButton.copy(
                    isEnabled = toggleMute
                )
            )
        }
    }

    fun applyContact(contact: Contact2) {
        // Contact data is applied only when its lookupKey matches the key the note state currently
        // holds; any other contact is ignored.
        if (state.value.callInfo.contactNoteState.contactLookupKey != contact.lookupKey) return
        state.update {
            // With no phone numbers, the id falls back to 0 and the key and note text to an empty
            // string.
            val primaryPhone = contact.phoneNumbers.firstOrNull()
            val lookupKey = primaryPhone?.contactId ?: 0L
            val normalizedPhone = primaryPhone?.number ?: ""

            // After this copy contactLookupKey holds the first phone number, so a later call
            // passes the check above only if contact.lookupKey equals that number. The save button
            // is reset to not loading and disabled.
            it.copy(
                callInfo = it.callInfo.copy(
                    contactNoteState = it.callInfo.contactNoteState.copy(
                        contactId = lookupKey,
                        contactLookupKey = normalizedPhone,
                        noteTextField = it.callInfo.contactNoteState.noteTextField.copy(
                            text = normalizedPhone
                        ),
                        saveBtnState = it.callInfo.contactNoteState.saveBtnState.copy(
                            isLoading = false,
                            isEnabled = false
                        )
                    )
                )
            )
        }
    }

    fun toggleMute() {
        state.update { current ->
            val newMuteButton = current.muteButton.copy(
                isEnabled = false,
            )
            // This equals the new muted value, because it negates the value from before the flip.
            val newVideoButton = current.videoButton.copy(
                isEnabled = !current.isMuted,
            )
            val newSpeakerButton = current.speakerButton.copy(
                isEnabled = false,
            )
            val isMuteState = !current.isMuted
            current.copy(
                isOnHold = false,
                isMuted = isMuteState,
                isSpeakerActive = false,
                muteButton = newMuteButton,
                videoButton = newVideoButton,
                speakerButton = newSpeakerButton

            )
        }
    }

    fun toggleHold() {
        state.update { current ->
            val isHoldState = !current.isOnHold
            // Hold clears mute and speaker. The mute button's enabled flag ends up equal to the
            // new hold value.
            current.copy(
                isOnHold = isHoldState,
                isMuted = false,
                isSpeakerActive = false,
                muteButton = current.muteButton.copy(
                    isEnabled = !current.isOnHold,
                ),
                videoButton = current.videoButton.copy(
                    isEnabled = false
                ),

                speakerButton = current.speakerButton.copy(
                    isEnabled = false,
                )
            )
        }
    }

    fun setKeypadVisible(isShow: Boolean){
        state.update { it.copy(callInfo = it.callInfo.copy(isShowContactNote = isShow)) }
    }

    fun setCallBarVisible(isShow: Boolean){
        state.update { it.copy(callInfo = it.callInfo.copy(isShowManageConference = isShow)) }
    }

    fun setOptionsVisible(isShow: Boolean){
        state.update { it.copy(callInfo = it.callInfo.copy(
            answerWithMessageState = it.callInfo.answerWithMessageState.copy(
            isShowDialog = isShow
        ))
        ) }
    }

    fun setDetailsVisible(isShow: Boolean){
        state.update { it.copy(callInfo = it.callInfo.copy(
            answerWithMessageState = it.callInfo.answerWithMessageState.copy(
                isShowCustomDialog = isShow
            ))
        ) }
    }

    fun setHeaderVisible(isShow: Boolean){
        state.update { it.copy(callInfo = it.callInfo.copy(isShowStartVideoCallConfirmation = isShow)) }
    }

    fun setLoading(isLoading: Boolean){

        state.update {
            val saveBtn = it.callInfo.contactNoteState.saveBtnState
            // The save button is disabled while loading and enabled again when loading ends.
            val newSaveBtn = saveBtn.copy(
                isLoading = isLoading,
                isEnabled = !isLoading
            )
            it.copy(
                callInfo = it.callInfo.copy(
                    contactNoteState = it.callInfo.contactNoteState.copy(saveBtnState = newSaveBtn)
                )
            )
        }
    }

    fun setHighlights(isHighlights: Boolean){
        state.update {
            // One flag sets isMuted, the video button's enabled state and the app button highlight
            // together.
            it.copy(isMuted = isHighlights, videoButton = it.videoButton.copy(isEnabled = isHighlights), appButton = it.appButton.copy(isHighlighted = isHighlights) )
        }
    }

    /**
     * Whitespace-only text leaves the save button disabled.
     */
    fun setSearchQuery(value: TextFieldValue){
        state.update { call ->
            call.copy(
                callInfo = call.callInfo.copy(
                    answerWithMessageState = call.callInfo.answerWithMessageState.copy(
                        customAnswerState = call.callInfo.answerWithMessageState.customAnswerState.copy(
                            searchField = value,
                            saveBtnState = call.callInfo.answerWithMessageState.customAnswerState.saveBtnState.copy(
                                isEnabled = value.text.isNotBlank()
                            )
                        )
                    )
                )

            )
        }

    }

    fun setSpeakerActive(isShow: Boolean){
        state.update { it.copy(messageApps = it.messageApps.copy(isShown = isShow)) }
    }

    fun setAppInfo(app: AppInfo){
        // Choosing an app also hides the message app list and shows that app's icon on the app
        // button.
        state.update { it.copy(messageApps = it.messageApps.copy(isShown = false, appInfo = app), appButton = it.appButton.copy(iconResId = app.type.iconResId)) }
    }

    fun setMessages(messages: RangeList<CallUiState2.AnswerMessageUi>){
        state.update { it.copy(callInfo = it.callInfo.copy(answerWithMessageState = it.callInfo.answerWithMessageState.copy(messages = messages))) }
    }
    fun setLoaded(isLoaded: Boolean){
        state.update {
            it.copy(isLoaded = isLoaded)
        }
    }

    fun setInputValue(value: TextFieldValue){

        state.update { call ->

            val saveBtn = call.callInfo.contactNoteState.saveBtnState
            // Save is enabled only while the text differs from originalNote; typing back to the
            // original disables it again.
            val isEnableState = value.text != call.callInfo.contactNoteState.originalNote

            val newSaveBtn = saveBtn.copy(
                isEnabled = isEnableState
            )

            call.copy(
                callInfo = call.callInfo.copy(
                    contactNoteState = call.callInfo.contactNoteState.copy(
                        noteTextField = value, saveBtnState = newSaveBtn
                    )
                )

            )
        }
    }

    fun appendDigit(button: String){
        // The stored value keeps its ellipsis, so the next digit gives 14 characters. takeLast
        // then drops the ellipsis and it is added again. For example, "123456789012" plus "3"
        // becomes "…234567890123", and from then on the value stays at 13 characters.
        state.update { call ->
            val newNumber = call.dialedNumber + button
            // Only the last 12 characters are kept, prefixed with an ellipsis
            val finalNumber = if (newNumber.length > 12) {
                "…" + newNumber.takeLast(12)
            } else newNumber

            call.copy(dialedNumber = finalNumber)
        }
    }


}
