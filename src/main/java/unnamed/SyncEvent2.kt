package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler

/**
 * An event of the contacts sync that the sync screen shows: each one builds the UI handler for
 * itself.
 */
interface SyncEvent2 {
    fun createUiHandler(): UiSyncEventHandler
}
