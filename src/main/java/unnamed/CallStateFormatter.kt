/*
 * Maps TelephonyManager call-state codes to readable names.
 */
package unnamed

import android.telephony.TelephonyManager

import java.util.Locale

object CallStateFormatter {

    fun getCallStateName(callState: Int): String {
        return when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> "CALL_STATE_IDLE"
            TelephonyManager.CALL_STATE_OFFHOOK -> "CALL_STATE_OFFHOOK"
            TelephonyManager.CALL_STATE_RINGING -> "CALL_STATE_RINGING"
            else -> String.format(Locale.US, "%d", callState)
        }
    }

    /**
     * Ignores its argument and always returns n/a.
     */
    fun formatAny(any: Any?) = "n/a"
}
