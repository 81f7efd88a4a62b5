/*
 * Callback contract for call lifecycle events, each reporting the phone number.
 */
package unnamed

interface CallStateListener2 {
    fun onCallStarted(phoneNumber: String, isIncomingCall: Boolean)
    fun onOutgoingCall(phoneNumber: String)
    fun onIncomingCall(phoneNumber: String)
    fun onCallEnded(phoneNumber: String)
}
