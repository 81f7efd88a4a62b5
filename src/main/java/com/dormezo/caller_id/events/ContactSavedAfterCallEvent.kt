package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent

/**
 * An event dispatched after the caller info of a finished call was saved
 */
class ContactSavedAfterCallEvent : BaseEvent() {
    /**
     * ICEContactStateHandler dispatches this at the end of persistAsync.
     */
    override val type: EventTypes
        get() = EventTypes.CONTACT_SAVED_AFTER_CALL_EVENT
}
