/*
 * Event reporting EventTypes.PREMIUM with two independent flags, boughtPremium and
 * gotPremiumFromInvitingFriends; nothing here stops both being true or both false.
 */
package com.dormezo.caller_id.events

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent
import kotlin.jvm.JvmField

class PremiumEvent(@JvmField val boughtPremium: Boolean, @JvmField val gotPremiumFromInvitingFriends: Boolean) : BaseEvent() {
    override val type: EventTypes
        get() = EventTypes.PREMIUM
}
