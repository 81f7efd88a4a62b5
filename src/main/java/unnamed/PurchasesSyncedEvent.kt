package unnamed

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent

/**
 * Dispatched after the purchases stored on the device were replaced by the backend's list.
 */
class PurchasesSyncedEvent : BaseEvent() {
    override fun getType(): EventTypes = EventTypes.PURCHASES_SYNCED
}
