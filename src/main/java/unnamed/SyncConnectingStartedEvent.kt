/*
 * Sync event of type SYNC_CONNECTING_STARTED; each createUiHandler call returns a new
 * UiSyncConnectingStartedEventHandler bound to this event.
 */
package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncConnectingStartedEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler

class SyncConnectingStartedEvent : EventBase(), SyncEvent2 {
    override val type: EventType get() = SyncEventType.SYNC_CONNECTING_STARTED
    override fun createUiHandler(): UiSyncEventHandler = UiSyncConnectingStartedEventHandler(this)
}
