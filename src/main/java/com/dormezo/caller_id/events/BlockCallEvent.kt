package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import events.EventType

/**
 * Dispatched as CALL_BLOCKED; only code in this module can construct it.
 */
class BlockCallEvent internal constructor() : BaseEvent(){
    public override fun getType(): EventType? {
        return EventTypes.CALL_BLOCKED
    }
}
