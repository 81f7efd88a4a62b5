/*
 * Reads a telecom Call's address, state, direction and conference status. It uses the newer
 * Call.Details fields where the SDK level allows and deprecated fields below it, and CallUtils
 * exposes the same reads as plain functions.
 */
package unnamed

import android.os.Build
import android.telecom.Call

/**
 * Conferences, and calls without a handle, are keyed by the object's hash code, so that key is
 * stable only for that Call instance.
 */
val Call.address: String
    get() = if (isConference) {
        hashCode().toString()
    } else {
        details?.handle?.schemeSpecificPart ?: hashCode().toString()
    }

@Suppress("DEPRECATION")
val Call.callState: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        details.state
    } else {
        state
    }

/**
 * Below Android Q, direction is inferred from state, so an outgoing call that has become active
 * reads as not outgoing.
 */
@Suppress("DEPRECATION")
val Call.isOutgoing: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        details?.callDirection == Call.Details.DIRECTION_OUTGOING
    } else {
        state == Call.STATE_DIALING || state == Call.STATE_CONNECTING
    }

@Suppress("DEPRECATION")
val Call.isIncoming: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        details?.callDirection == Call.Details.DIRECTION_INCOMING
    } else {
        state == Call.STATE_RINGING
    }

val Call.isConference: Boolean
    get() = details?.hasProperty(Call.Details.PROPERTY_CONFERENCE) == true
        || children.isNotEmpty()

/** The same reads of a call, as static calls. */
object CallUtils {
    fun getAddress(call: Call): String = call.address
    fun getCallState(call: Call): Int = call.callState
    fun isOutgoing(call: Call): Boolean = call.isOutgoing
    fun isIncoming(call: Call): Boolean = call.isIncoming
    fun isConference(call: Call): Boolean = call.isConference
}
