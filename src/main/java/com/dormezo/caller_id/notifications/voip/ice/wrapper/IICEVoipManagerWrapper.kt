/*
 * A closeable receiver of call lifecycle events: start and answer for incoming and outgoing calls,
 * plus call finished.
 */
package com.dormezo.caller_id.notifications.voip.ice.wrapper

import me.sync.notifications.data.CallContext

import java.io.Closeable

interface IICEVoipManagerWrapper: Closeable {
    fun onIncomingCall(call: CallContext)
    fun onIncomingCallAnswered(call: CallContext)
    fun onOutgoingCall(call: CallContext)
    fun onOutgoingCallAnswered(call: CallContext)
    fun onPhoneCallFinished(call: CallContext)
}
