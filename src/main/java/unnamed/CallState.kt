package unnamed

import android.telecom.Call

/**
 * Returns the call held by each state that has one, and null for Idle. Any other state is treated
 * as unreachable.
 */
fun CallManager.CallState.toCall(): Call? {
    return when (this) {
        is CallManager.CallState.Active -> call
        is CallManager.CallState.Held -> call
        is CallManager.CallState.Ringing -> call
        is CallManager.CallState.Disconnected -> call
        is CallManager.CallState.Incoming -> call
        CallManager.CallState.Idle -> null
        else -> {
            Unreachable.fail()
        }
    }
}
