/*
 * Data-free event reporting EventTypes.CALL; only code in this module can construct it.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent

class CallEvent internal constructor() : BaseEvent() {
    override val type: EventTypes get() = EventTypes.CALL
}
