/*
 * Builds a stateless CallStateListener2. Each callback wraps its phone number, plus the incoming
 * flag for onCallStarted, in one PhoneCallEvent and passes it to sink.onEvent.
 */
package unnamed

fun createCallListener(sink: PhoneCallEventHandler) = object : CallStateListener2 {
    override fun onIncomingCall(phoneNumber: String) {
        sink.onEvent(PhoneCallEvent.OnIncomingCall(phoneNumber))
    }

    override fun onCallEnded(phoneNumber: String) {
        sink.onEvent(PhoneCallEvent.OnIncomingCallAnswered(phoneNumber))
    }

    override fun onOutgoingCall(phoneNumber: String) {
        sink.onEvent(PhoneCallEvent.OnOutgoingCall(phoneNumber))
    }

    override fun onCallStarted(phoneNumber: String, isIncomingCall: Boolean) {
        sink.onEvent(PhoneCallEvent.OnPhoneCallFinished(phoneNumber, isIncomingCall))
    }
}
