/*
 * Event reporting EventTypes.FRIEND_INVITE with an invited flag, which @JvmField exposes to Java
 * as a direct field.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import kotlin.jvm.JvmField

class FriendsInviteEvent(@JvmField val invited: Boolean) : BaseEvent() {
    override val type: EventTypes
        get() = EventTypes.FRIEND_INVITE
}
