package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase
import unnamed.EventType
import kotlin.jvm.JvmField

/**
 * Carries the caller ID enabled flag alongside the mode change.
 */
class CallerIdModeChangedEvent(@JvmField val isCallerIdEnabled: Boolean) : EventBase() {
    override val type: EventType
        get() = EventTypes.CALLER_ID_MODE_CHANGED
}
