/*
 * Event group listing both SNEventType values; the getter builds a new array on each access.
 */
package com.dormezo.sn_managers.events.sn.managers

import unnamed.EventType
import unnamed.EventGroup

class SNEventsGroup : EventGroup() {
    override val eventsTypes: Array<EventType> get() = arrayOf(SNEventType.SN_MANAGER_LOGGED_IN, SNEventType.SN_MANAGER_LOGGED_OUT)
}
