/*
 * Wraps a DialPadUiListener as a no-argument function whose every call goes to onAddContactClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class GoogleDialPadAddContactClick(private val receiver: DialPadUiListener) :
    () -> Unit {
    override operator fun invoke() = receiver.onAddContactClick()
}
