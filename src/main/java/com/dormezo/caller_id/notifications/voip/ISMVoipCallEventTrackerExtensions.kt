/*
 * Reads one package's VoIP event from a state map, giving None if it is absent, and treats only
 * Incoming and Outgoing as active calls.
 */
@file:JvmName("ISMVoipCallEventTrackerKt")

package com.dormezo.caller_id.notifications.voip

fun SMVoipCallState.pkg(pkg: String) = this.values[pkg] ?: SMVoipCallEvent.None

public fun SMVoipCallEvent.isActiveCall(): Boolean {
    return when (this) {
        is SMVoipCallEvent.Finished -> false
        is SMVoipCallEvent.Incoming -> true
        SMVoipCallEvent.None -> false
        is SMVoipCallEvent.Outgoing -> true
    }
}
