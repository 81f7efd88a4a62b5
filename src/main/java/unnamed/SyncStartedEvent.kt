/*
 * Marks the start of a sync: its type is SYNC_STARTED, and its UI handler is a
 * UiSyncStartedEventHandler wrapping this event.
 */
package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncStartedEventHandler

class SyncStartedEvent : EventBase(), SyncEvent2 {
    override fun createUiHandler(): UiSyncEventHandler = UiSyncStartedEventHandler(this)
    override val type: EventType
        get() = SyncEventType.SYNC_STARTED
}
