package unnamed

/**
 * An SMS that arrived before registration, handed to the verification screen, which reads the
 * code from its message.
 */
class SmsReceivedEvent(val message: String?) : EventBase() {
    override val type: EventType
        get() = SyncEvent.SMS_RECEIVED
}
