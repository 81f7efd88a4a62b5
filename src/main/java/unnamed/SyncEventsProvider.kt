/*
 * An event group listing the eight sync event types from start to finish, with the getter building
 * a new array on each access.
 */
package unnamed

class SyncEventsProvider : EventGroup() {
  override val eventsTypes: Array<EventType> get() = arrayOf(
    SyncEventType.SYNC_STARTED,
    SyncEventType.SYNC_CONNECTING_STARTED,
    SyncEventType.SYNC_MATCH_STARTED,
    SyncEventType.SYNC_NEW_MATCHES_FOUND,
    SyncEventType.SYNC_RETRIEVING_STARTED,
    SyncEventType.SYNC_SYNCING_STARTED,
    SyncEventType.SYNC_CONTACT_SYNCED,
    SyncEventType.SYNC_SYNCING_FINISHED,)
}
