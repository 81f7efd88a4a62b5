/*
 * Event reporting EventTypes.CALLER_ID_MODE_CHANGED that carries the isCallerIdEnabled flag, which
 * @JvmField exposes to Java as a public field.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import unnamed.EventType
import kotlin.jvm.JvmField

class CallerIdModeChangedEvent(@JvmField val isCallerIdEnabled: Boolean) : BaseEvent() {
    override val type: EventType
        get() = EventTypes.CALLER_ID_MODE_CHANGED
}
