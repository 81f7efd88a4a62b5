/*
 * Marks the start of sync retrieval: it reports the SYNC_RETRIEVING_STARTED type and creates a UI
 * handler bound to this event.
 */
package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncRetrievingStartedEventHandler

class SyncRetrievingStartedEvent : EventBase(), SyncEvent2 {
    override val type: EventType
        get() = SyncEventType.SYNC_RETRIEVING_STARTED

    override fun createUiHandler(): UiSyncEventHandler = UiSyncRetrievingStartedEventHandler(this)
}
