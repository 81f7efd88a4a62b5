package unnamed

/**
 * Receives the phone-call events that an [EventSource] posts.
 */
interface PhoneCallEventHandler {
    fun onEvent(event: PhoneCallEvent)
}
