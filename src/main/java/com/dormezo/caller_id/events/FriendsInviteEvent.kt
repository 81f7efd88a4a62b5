package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase
import kotlin.jvm.JvmField

/**
 * Carries whether friends were invited, under the FRIEND_INVITE type.
 */
class FriendsInviteEvent(@JvmField val invited: Boolean) : EventBase() {
    override val type: EventTypes
        get() = EventTypes.FRIEND_INVITE
}
