package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase

/**
 * Typed CALL; only code in this module can construct it.
 */
class CallEvent internal constructor() : EventBase() {
    override val type: EventTypes get() = EventTypes.CALL
}
