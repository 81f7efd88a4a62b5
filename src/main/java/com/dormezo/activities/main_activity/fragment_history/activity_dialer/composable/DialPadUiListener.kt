/*
 * Lists the callbacks a dial pad raises for text edits, key taps and presses, and its action
 * buttons.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Lets Compose treat listener arguments as stable when deciding whether to skip recomposition.
 */
@Immutable
interface DialPadUiListener {

    fun onDialPadTextChange(value: TextFieldValue)

    fun onButtonLongClick(button: Char)

    fun onButtonClick(button: Char)

    fun onBackspaceClick()

    fun onClearClick()

    fun onAddContactClick()

    fun onCallClick()

    fun onSearchClick()
}
