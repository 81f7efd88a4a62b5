/*
 * Event types marking a social network manager logging in or logging out.
 */
package com.dormezo.sn_managers.events.sn.managers

import unnamed.EventType

enum class SNEventType : EventType {
    SN_MANAGER_LOGGED_IN,
    SN_MANAGER_LOGGED_OUT
}
