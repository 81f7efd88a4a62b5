/*
 * Wraps a DialPadUiListener as a no-argument function whose every call goes to onBackspaceClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class GoogleDialPadBackspaceClick(private val receiver: DialPadUiListener) :
    () -> Unit {
    override operator fun invoke() = receiver.onBackspaceClick()
}
