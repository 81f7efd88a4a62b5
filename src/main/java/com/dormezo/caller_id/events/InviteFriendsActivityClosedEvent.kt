/*
 * Data-free event whose type getter returns EventTypes.INVITE_FRIENDS_ACTIVITY_CLOSED on every
 * read.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent

class InviteFriendsActivityClosedEvent : BaseEvent() {
    override val type: EventTypes
        get() = EventTypes.INVITE_FRIENDS_ACTIVITY_CLOSED
}
