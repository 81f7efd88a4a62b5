/*
 * Event reporting EventTypes.NAME_UPDATED that pairs a non-null phone number with a non-null new
 * name, both exposed as Java fields.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import kotlin.jvm.JvmField

class NameUpdatedEvent(@JvmField val phoneNumber: String,
                       @JvmField val newName: String) : BaseEvent() {
    override val type: EventTypes
        get() = EventTypes.NAME_UPDATED
}
