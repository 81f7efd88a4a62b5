/*
 * Turns each CallEventListener callback into one PhoneCallEvent posted on the given EventSource,
 * so consumers learn about calls from the event source instead of implementing the listener.
 */
package unnamed

fun createCallListener(eventSource: EventSource): CallEventListener {
    return object : CallEventListener {
        override fun onIncomingCall(phoneNumber: String) {
            eventSource.post(PhoneCallEvent.OnIncomingCall(phoneNumber = phoneNumber))
        }

        override fun onOutgoingCall(phoneNumber: String) {
            eventSource.post(PhoneCallEvent.OnOutgoingCall(phoneNumber = phoneNumber))
        }

        /**
         * onPhoneNumber is posted as an answered incoming call, while onPhoneNumberCall carries
         * the direction flag into the finished event.
         */
        override fun onPhoneNumber(phoneNumber: String) {
            eventSource.post(PhoneCallEvent.OnIncomingCallAnswered(phoneNumber = phoneNumber))
        }

        override fun onPhoneNumberCall(phoneNumber: String, isIncomingCall: Boolean) {
            eventSource.post(
                PhoneCallEvent.OnPhoneCallFinished(
                    phoneNumber = phoneNumber,
                    isIncomingCall = isIncomingCall
                )
            )
        }
    }
}
