/*
 * Models one VoIP call event as a parcelable sealed hierarchy: None with an empty call, or
 * Outgoing, Incoming or Finished carrying a CallContext. timestamp defaults to the creation time
 * in milliseconds.
 */
package com.dormezo.caller_id.notifications.voip

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.sync.notifications.data.CallContext

sealed class SMVoipCallEvent(open val call: CallContext, val timestamp: Long = System.currentTimeMillis()) :
    Parcelable {

    @Parcelize
    object None : SMVoipCallEvent(CallContext.empty())

    @Parcelize
    data class Outgoing(override val call: CallContext) : SMVoipCallEvent(call)

    @Parcelize
    data class Incoming(override val call: CallContext) : SMVoipCallEvent(call)

    @Parcelize
    data class Finished(override val call: CallContext) : SMVoipCallEvent(call)
}
