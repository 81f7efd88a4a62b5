package com.dormezo.sn_managers.events.sn.vk

import eventbus.EventType

internal enum class VKEventType : EventType {
    VK_ACTIVITY_CANCELED_CLOSED
}
