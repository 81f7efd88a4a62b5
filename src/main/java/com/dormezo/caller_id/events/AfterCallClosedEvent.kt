/*
 * Event with no data, identified only by its type, AFTER_CALL_CLOSED.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes

import unnamed.EventBase
import unnamed.EventType

class AfterCallClosedEvent : EventBase() {
  override val type: EventType
    get() = EventTypes.AFTER_CALL_CLOSED
}
