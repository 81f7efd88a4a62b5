/*
 * Event with no data, identified only by its type, CLOSE_AFTER_SMS.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes

import unnamed.EventBase
import unnamed.EventType

class CloseAfterSMSEvent : EventBase() {
  override val type: EventType
    get() = EventTypes.CLOSE_AFTER_SMS
}
