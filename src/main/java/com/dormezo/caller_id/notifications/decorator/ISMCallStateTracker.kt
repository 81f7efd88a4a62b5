package com.dormezo.caller_id.notifications.decorator

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the call that the caller-ID screen is shown for; null while none is tracked.
 */
interface ISMCallStateTracker {
    val callStateFlow: MutableStateFlow<CallState?>

    val currentPhoneNumber: String?

    fun clearTrackedState()
}
