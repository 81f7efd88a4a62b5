/*
 * Wraps a DialPadUiListener as a no-argument function that forwards every call to onCallClick.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

internal class GoogleDialPadCallClick(private val receiver: DialPadUiListener) :
    () -> Unit {
    override operator fun invoke() = receiver.onCallClick()
}
