package unnamed

import com.dormezo.caller_id.EventTypes

/**
 * Dispatched after the purchases stored on the device were replaced by the backend's list.
 */
class PurchasesSyncedEvent : EventBase() {
    override val type: EventTypes = EventTypes.PURCHASES_SYNCED
}
