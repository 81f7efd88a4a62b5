package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes

import unnamed.EventBase
import unnamed.EventType

/**
 * Carries no data; an open after-call screen closes itself on its CLOSE_AFTER_CALL type.
 */
class CloseAfterCallEvent : EventBase() {
  override val type: EventType
    get() = EventTypes.CLOSE_AFTER_CALL
}
