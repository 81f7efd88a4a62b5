package com.dormezo.sn_managers.events.sn.managers

import com.dormezo.sn_managers.base.SMSNManager
import unnamed.EventBase
import unnamed.EventType

/**
 * Sent when a social network manager has logged in; carries the manager.
 */
class SNManagerEventLogIn : EventBase() {
    var manager: SMSNManager<*, *, *>? = null
        private set

    override val type: EventType
        get() = SNEventType.SN_MANAGER_LOGGED_IN

    fun setManager(manager: SMSNManager<*, *, *>?): SNManagerEventLogIn {
        this.manager = manager
        return this
    }
}
