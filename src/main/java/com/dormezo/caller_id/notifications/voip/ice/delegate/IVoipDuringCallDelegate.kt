/*
 * Declares the events a VoIP during-call handler receives. Callers run init first, then call
 * events, then shutdown at the end.
 */
package com.dormezo.caller_id.notifications.voip.ice.delegate

import me.sync.notifications.data.CallContext

interface IVoipDuringCallDelegate {
    fun init()
    fun onIncomingCall(call: CallContext)
    fun onIncomingCallAnswered(call: CallContext)
    fun onOutgoingCall(call: CallContext)
    fun onOutgoingCallAnswered(call: CallContext)
    fun onPhoneCallFinished(
        call: CallContext,
        isIncomingCall: Boolean,
        showAfterCall: Boolean
    )

    fun shutdown()
}
