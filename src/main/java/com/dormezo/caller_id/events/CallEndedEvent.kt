/*
 * Event reporting EventTypes.CALL_ENDED with a nullable associated phone number, exposed to Java
 * as a plain field.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import kotlin.jvm.JvmField

class CallEndedEvent (@JvmField val associatedPhoneNumber: String?): BaseEvent() {
    override val type: EventTypes get() = EventTypes.CALL_ENDED
}
