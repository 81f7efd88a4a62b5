/*
 * Event of type SETUP_SUCCESS_EVENT that carries a LaunchedFrom value; as a data class, its
 * equality depends only on that value.
 */
package com.dormezo.caller_id.events

import com.dormezo.activities.after_call.fragments.horizontal.launcher.LaunchedFrom
import com.dormezo.caller_id.EventTypes

import unnamed.EventBase

data class SetupSuccessEvent(val launchedFrom : LaunchedFrom) : EventBase() {
  override val type: EventTypes
    get() = EventTypes.SETUP_SUCCESS_EVENT
}
