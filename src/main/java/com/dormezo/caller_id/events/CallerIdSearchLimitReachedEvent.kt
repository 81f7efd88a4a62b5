package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase
import unnamed.EventType

/**
 * The server refused a caller-ID look-up because the user's search limit was reached.
 */
class CallerIdSearchLimitReachedEvent : EventBase() {
    override val type: EventType
        get() = EventTypes.CALLER_ID_SEARCH_LIMIT_REACHED
}
