/*
 * Internal event types for VK, holding only an activity canceled-or-closed event.
 */
package com.dormezo.sn_managers.events.sn.vk

import unnamed.EventType

internal enum class VKEventType : EventType {
    VK_ACTIVITY_CANCELED_CLOSED
}
