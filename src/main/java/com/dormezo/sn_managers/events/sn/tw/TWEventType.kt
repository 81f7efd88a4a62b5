package com.dormezo.sn_managers.events.sn.tw

import eventbus.EventType

enum class TWEventType : EventType {
    TW_ACTIVITY_CANCELED_CLOSED
}
