package com.bralero.call.master.dial.contacts.presentation.call

/**
 * Both properties read from activeCallState, so they follow the active's call.
 */
val CallScreenState.callId: String
    get() = this.activeCallState.baseInfo.callId

val CallScreenState.callType: CallScreenState.CallType
    get() = this.activeCallState.type
