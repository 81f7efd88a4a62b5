package unnamed

/**
 * Each callback forwards its arguments unchanged as the matching PhoneCallEvent to sink; no state
 * is kept.
 */
fun createCallListener(sink: CallEventSink) = object : CallStateListener2 {
    override fun onIncomingCall(phoneNumber: String) {
        sink.send(PhoneCallEvent.OnIncomingCall(phoneNumber))
    }

    override fun onIncomingCallAnswered(phoneNumber: String) {
        sink.send(PhoneCallEvent.OnIncomingCallAnswered(phoneNumber))
    }

    override fun onOutgoingCall(phoneNumber: String) {
        sink.send(PhoneCallEvent.OnOutgoingCall(phoneNumber))
    }

    override fun onPhoneCallFinished(phoneNumber: String, isIncomingCall: Boolean) {
        sink.send(PhoneCallEvent.OnPhoneCallFinished(phoneNumber, isIncomingCall))
    }
}
