/*
 * Refreshes the calls history widget when a contact is saved after a call, a call is blocked or a
 * sync registration event is dispatched. setEnabled subscribes or unsubscribes this singleton on
 * the event bus.
 */
package com.dormezo.app_widgets.calls_history

import com.dormezo.caller_id.EventTypes
import unnamed.EventBase
import unnamed.EventBus
import unnamed.SyncEvent

object CallsHistoryEventListener : EventBus.EventListener {
  private var enabled = false

  @Suppress("UNUSED_PARAMETER")
  override fun onEventDispatched(event: EventBase) {
    CallsHistoryAppWidgetProvider.notifyHistoryChanged()
  }

  fun setEnabled(enable: Boolean) {
    // Repeating the current state returns early, so the listener is never added twice.
    if (enable == enabled) return

    enabled = enable

    if (enable) {
      EventBus.addListener(
          this,
          EventTypes.CONTACT_SAVED_AFTER_CALL_EVENT,
          EventTypes.CALL_BLOCKED,
          SyncEvent.REGISTERED
      )
    } else {
      EventBus.removeListener(this)
    }
  }
}
