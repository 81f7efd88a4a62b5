package com.dormezo.caller_id.notifications.decorator

import me.sync.notifications.data.SbnPerson

/**
 * The call the caller-ID decorators track: its number, direction and the person a notification
 * named for it.
 */
data class CallState(
    val phoneNumber: String,
    val isOutgoingCall: Boolean,
    val sbnPerson: SbnPerson?,
)
