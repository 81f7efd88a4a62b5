package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase

/**
 * Has no payload; listeners tell it apart only by type.
 */
class InviteFriendsActivityClosedEvent : EventBase() {
    override val type: EventTypes
        get() = EventTypes.INVITE_FRIENDS_ACTIVITY_CLOSED
}
