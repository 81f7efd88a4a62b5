/*
 * Receives in-call service events: calls added or removed, and requests to come to the foreground.
 */
package unnamed

import android.telecom.Call

interface InCallEventListener : ServiceLifecycle {
    fun onCallAdded(call: Call)
    fun onCallRemoved(call: Call)
    fun onBringToForeground(showDialpad: Boolean)
}
