package unnamed

/** Dispatched when the server rejects the stored access token; the app then re-registers. */
class InvalidAccessTokenEvent : EventBase() {
    override val type: EventType get() = SyncEvent.INVALID_ACCESS_TOKEN
}
