/*
 * Immutable dial pad UI state: chosen style, typed text with its selection, and an add-contact
 * flag; INITIAL starts with empty text and the flag off.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.input.TextFieldValue
import unnamed.OptionType

@Stable
data class DialPadState(val style: OptionType, val textFieldValue: TextFieldValue, val canAddContact: Boolean) {
    companion object {
        val INITIAL = DialPadState(OptionType.Option1, TextFieldValue(), false)
    }
}
