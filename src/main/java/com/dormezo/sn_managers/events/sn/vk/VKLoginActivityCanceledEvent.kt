package com.dormezo.sn_managers.events.sn.vk

import unnamed.EventBase
import unnamed.EventType

/**
 * Sent when the VK login screen is closed without logging in; carries no data.
 */
class VKLoginActivityCanceledEvent : EventBase() {
    override val type: EventType
        get() = VKEventType.VK_ACTIVITY_CANCELED_CLOSED
}
