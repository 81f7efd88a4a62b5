package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSession
import kotlinx.coroutines.awaitCancellation

/**
 * A single stateless object that every field using it shares. It ignores request and never calls
 * nextHandler, so the call ends only by cancellation.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object GoogleDialPadInterceptor : PlatformTextInputInterceptor {

    // never starts the input method, so no keyboard is shown when the [TextField] gets focus
    override suspend fun interceptStartInputMethod(
        request: PlatformTextInputMethodRequest,
        nextHandler: PlatformTextInputSession
    ): Nothing {
        // wait forever without doing anything
        awaitCancellation()
    }
}
