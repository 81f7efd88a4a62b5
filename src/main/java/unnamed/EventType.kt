package unnamed

/**
 * A kind of event on [EventBus]: the key listeners register under. Implemented by the enums of
 * event types.
 */
interface EventType
