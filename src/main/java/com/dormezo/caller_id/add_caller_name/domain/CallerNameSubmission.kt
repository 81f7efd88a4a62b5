package com.dormezo.caller_id.add_caller_name.domain

import com.dormezo.caller_id.ice.ICEContactStateHandler

/**
 * A name submitted for a phone number, with the optional call type and the call direction.
 */
data class CallerNameSubmission(
    val phone: String,
    val currentName: String?,
    val name: String,
    val callType: AddCallerNameCallType?,
    val direction: ICEContactStateHandler.CallType
)
