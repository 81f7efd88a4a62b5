package unnamed

/**
 * The kind of an [EventBase]: [EventBus] keeps its listeners per kind. Enums such as [SyncEvent]
 * list the kinds.
 */
interface EventType
