package unnamed

/**
 * Sent after the app wrote a contact on the device; ContactCache reloads that contact on it.
 */
class ContactChangedEvent(val contactKey: String?, val contactId: String?) : EventBase() {
    override val type: EventType
        get() = SyncEvent.CONTACT_UPDATED_BY_SYNC_ME
}
