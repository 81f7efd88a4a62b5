package com.bralero.call.master.dial.contacts.presentation.call

/**
 * Both properties read from actionState, so they follow the current action's call.
 */
val CallScreenState.callId: String
    get() = this.actionState.details.id

val CallScreenState.callType: CallScreenState.CallType
    get() = this.actionState.type
