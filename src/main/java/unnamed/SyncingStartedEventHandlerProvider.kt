/*
 * Describes the sync-started event: it reports `SYNC_SYNCING_STARTED` as its type and creates a UI
 * handler bound to this instance.
 */
package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncSyncingStartedEventHandler

class SyncingStartedEventHandlerProvider : EventBase(), SyncEvent2 {

    override val type: EventType
        get() = SyncEventType.SYNC_SYNCING_STARTED


    override fun createUiHandler(): UiSyncEventHandler {
        return UiSyncSyncingStartedEventHandler(this)
    }

}
