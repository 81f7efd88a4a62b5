/*
 * Declares the call-lifecycle callbacks (incoming, outgoing, answered, finished) that a VoIP ICE
 * manager receives, each with the call's context.
 */
package com.dormezo.caller_id.notifications.voip.ice

import me.sync.notifications.data.CallContext

interface IVoipICEManager {

    fun onIncomingCall(call: CallContext)

    fun onIncomingCallAnswered(call: CallContext)

    fun onOutgoingCall(call: CallContext)

    fun onOutgoingCallAnswered(call: CallContext)

    fun onPhoneCallFinished(call: CallContext)
}
