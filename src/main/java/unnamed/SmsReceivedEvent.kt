package unnamed

/**
 * An SMS carrying the app's verification code arrived; the code entry screen reads it from
 * [message].
 */
class SmsReceivedEvent(val message: String?) : EventBase() {
    override val type: EventType get() = SyncEvent.SMS_RECEIVED
}
