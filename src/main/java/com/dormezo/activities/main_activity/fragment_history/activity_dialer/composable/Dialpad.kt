/*
 * Draws the dial pad in one of two layouts chosen by the state's style. Both layouts get the same
 * listener, text value and add-contact flag. A do-nothing listener lets the previews draw either
 * layout without a view model.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialPadState

import unnamed.AppTheme
import unnamed.OptionType

/**
 * Every callback returns Unit and ignores its input, so previews can show the pad without handling
 * any events.
 */
val previewUiListener = object : DialPadUiListener {
    override fun onDialPadTextChange(value: TextFieldValue) = Unit
    override fun onButtonLongClick(button: Char) = Unit
    override fun onButtonClick(button: Char) = Unit
    override fun onBackspaceClick() = Unit
    override fun onClearClick() = Unit
    override fun onAddContactClick() = Unit
    override fun onCallClick() = Unit
    override fun onSearchClick() = Unit
}

@Composable
fun DialPad(listener: DialPadUiListener, state: DialPadState) {
    // Switching style changes only which layout is drawn, because both branches get the same
    // arguments.
    when (state.style) {
        OptionType.Option1 -> GoogleDialPad(
            listener = listener,
            textField = state.textFieldValue,
            isAddContactVisible = state.canAddContact
        )

        OptionType.Option2 -> SamsungDialPad(
            listener = listener,
            textField = state.textFieldValue,
            isAddContactVisible = state.canAddContact
        )
    }
}

/**
 * Shows the first layout in light and dark themes with empty text and the add-contact button
 * visible.
 */
@PreviewLightDark
@Composable
private fun DialPadGooglePreview() {
    AppTheme {
        GoogleDialPad(
            listener = previewUiListener,
            textField = TextFieldValue(),
            isAddContactVisible = true
        )
    }
}


/**
 * Same setup as the first preview, for the second layout.
 */
@PreviewLightDark
@Composable
private fun DialPadSamsungPreview() {
    AppTheme {
        SamsungDialPad(
            listener = previewUiListener,
            textField = TextFieldValue(),
            isAddContactVisible = true
        )
    }
}
