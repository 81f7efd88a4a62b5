package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncErrorEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler

/**
 * A sync stage failed with [exception]. The sync screen shows the error state; a tap on the sync
 * button answers it through [result].
 */
class SyncErrorEvent(val exception: Throwable) : EventBase(), SyncEvent2 {
    @Volatile
    var result: SyncErrorResult? = null

    override val type: EventType
        get() = SyncEventType.SYNC_ERROR

    override fun createUiHandler(): UiSyncEventHandler = UiSyncErrorEventHandler(this)
}
