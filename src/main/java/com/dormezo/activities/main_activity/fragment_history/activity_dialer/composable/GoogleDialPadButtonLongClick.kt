/*
 * Wraps a DialPadUiListener as a Char-taking function that hands each character, unchanged, to
 * onButtonLongClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class GoogleDialPadButtonLongClick(private val receiver: DialPadUiListener) :
    (Char) -> Unit {
    override operator fun invoke(buttonCharValue: Char) =
        receiver.onButtonLongClick(buttonCharValue)
}
