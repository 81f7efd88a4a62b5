package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase

/**
 * Has no payload; listeners tell it apart only by type.
 */
class SMSEvent : EventBase() {
    override val type: EventTypes
        get() = EventTypes.SMS
}
