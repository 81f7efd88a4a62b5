package com.dormezo.sn_managers.events.sn.managers

import eventbus.EventType
import eventbus.EventsGroup

/**
 * Lists both SNEventType values. A type added there joins this group only if added here.
 */
class SNEventsGroup : EventsGroup() {
    override fun getEventsTypes(): Array<EventType> = arrayOf(SNEventType.SN_MANAGER_LOGGED_IN, SNEventType.SN_MANAGER_LOGGED_OUT)
}
