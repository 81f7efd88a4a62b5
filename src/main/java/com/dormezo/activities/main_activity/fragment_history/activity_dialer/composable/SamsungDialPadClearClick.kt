/*
 * Wraps a DialPadUiListener as a no-argument function that forwards every call to onClearClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class SamsungDialPadClearClick(private val receiver: DialPadUiListener) :
    () -> Unit {
    override operator fun invoke() = receiver.onClearClick()
}
