/*
 * Wraps a DialPadUiListener in the shape of a Compose text field's value-change callback,
 * forwarding each new TextFieldValue to onDialPadTextChange.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.ui.text.input.TextFieldValue

internal class SamsungDialPadTextChange(private val receiver: DialPadUiListener) :
    (TextFieldValue) -> Unit {
    override operator fun invoke(newTextValue: TextFieldValue) =
        receiver.onDialPadTextChange(newTextValue)
}
