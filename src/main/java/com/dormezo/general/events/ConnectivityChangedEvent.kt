package com.dormezo.general.events

import unnamed.EventBase

/** Sent when the device gains or loses its internet connection. */
class ConnectivityChangedEvent : EventBase() {
    @JvmField
    var hasConnectivity = false

    fun isConnected() = hasConnectivity

    override val type: unnamed.EventType
        get() = EventType.CONNECTIVITY_CHANGE
}
