/*
 * Data-free event reporting EventTypes.CALL_BLOCKED; its internal constructor limits creation to
 * code in this module.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import unnamed.EventType

class BlockCallEvent internal constructor() : BaseEvent(){
    override val type: EventType
        get() = EventTypes.CALL_BLOCKED
}
