/*
 * Wraps a DialPadUiListener as a Char-taking function that passes each character, unchanged, to
 * onButtonClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class GoogleDialPadButtonClick(private val receiver: DialPadUiListener) : (Char) -> Unit {
    override operator fun invoke(buttonCharValue: Char) =
        receiver.onButtonClick(buttonCharValue)
}
