/*
 * Sync event marking the start of contact matching. Its UI handler is a
 * UiSyncMatchStartedEventHandler that wraps this event.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncMatchStartedEventHandler

@StabilityInferred(parameters = 0)
class SyncMatchStartedHandler : EventBase(), SyncEvent2 {

    override val type: EventType
        get() = SyncEventType.SYNC_MATCH_STARTED

    override fun createUiHandler(): UiSyncEventHandler {
        return UiSyncMatchStartedEventHandler(this)
    }
}
