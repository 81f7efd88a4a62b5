/*
 * Holds the immutable state of an in-call screen: flags for showing conference management, the
 * contact note and a video-call confirmation, plus nested states for the note editor and for
 * answering with a message. Every property is a val, so each change means building a new instance
 * with copy(). The nested classes split the note editor, the quick-reply list and the custom-reply
 * editor, each with its own text field or button state. defaultState gives the starting value.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.input.TextFieldValue

import com.bralero.call.master.dial.contacts.R

import unnamed.ButtonState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import unnamed.toDescription

@Stable
data class CallUiState(
    val contactNoteState: ContactNoteState,
    val isShowManageConference: Boolean,
    val isShowContactNote: Boolean,
    val isShowStartVideoCallConfirmation: Boolean,
    val answerWithMessageState: AnswerWithMessageState,
    val isVideoCallingAppInstalled: Boolean,
    val hasCustomBackground: Boolean
) {

    /**
     * Overrides the generated text, so any new constructor property must also be added here by
     * hand to show up in logs.
     */
    override fun toString(): String =
        "CallUiState(contactNoteState=$contactNoteState, isShowManageConference=$isShowManageConference, " +
            "isShowContactNote=$isShowContactNote, " +
            "isShowStartVideoCallConfirmation=$isShowStartVideoCallConfirmation, " +
            "answerWithMessageState=$answerWithMessageState, " +
            "isVideoCallingAppInstalled=$isVideoCallingAppInstalled, hasCustomBackground=$hasCustomBackground)"

    /**
     * originalNote keeps the stored text apart from noteTextField, which holds the text being
     * edited along with its selection.
     */
    @Stable
    data class ContactNoteState(
        val contactId: Long,
        val contactLookupKey: String,
        val originalNoteId: Long,
        val originalNote: String,
        val noteTextField: TextFieldValue,
        val saveBtnState: ButtonState
    )

    /**
     * The two dialog flags are separate, so the quick-reply list and the custom-reply dialog are
     * toggled on their own.
     */
    @Stable
    data class AnswerWithMessageState(
        val isShowDialog: Boolean,
        val isShowCustomDialog: Boolean,
        val messages: ImmutableList<AnswerMessageUi>,
        val customAnswerState: CustomAnswerState
    )

    @Stable
    data class AnswerMessageUi(
        val id: Long,
        val message: String,
        val lastUseMillis: Long
    )

    /**
     * Pairs the custom reply text with the state of its send button.
     */
    @Stable
    data class CustomAnswerState(
        val customTextField: TextFieldValue,
        val sendBtnState: ButtonState
    )

    companion object {
        /**
         * One shared instance: contactId -1, every dialog hidden, empty text fields and message
         * list, and both buttons disabled and not loading.
         */
        val defaultState = CallUiState(
            contactNoteState = ContactNoteState(
                contactId = -1,
                contactLookupKey = "",
                originalNoteId = 0,
                originalNote = "",
                noteTextField = TextFieldValue(),
                saveBtnState = ButtonState(R.string.save_btn_text.toDescription(), false, false)
            ),
            isShowManageConference = false,
            isShowContactNote = false,
            isShowStartVideoCallConfirmation = false,
            answerWithMessageState = AnswerWithMessageState(
                isShowDialog = false,
                isShowCustomDialog = false,
                messages = persistentListOf(),
                customAnswerState = CustomAnswerState(
                    customTextField = TextFieldValue(),
                    sendBtnState = ButtonState(
                        text = R.string.send_btn_text.toDescription(),
                        isEnabled = false,
                        isLoading = false
                    )
                )
            ),
            isVideoCallingAppInstalled = false,
            hasCustomBackground = false
        )
    }
}
