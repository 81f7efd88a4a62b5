/*
 * Gets the UI handler for a sync event by having the event itself create it.
 */
package com.dormezo.activities.sync.event_handlers

import unnamed.SyncEvent2

object UiSyncEventHandlerManager {

    fun retrieveSyncEventHandler(event: SyncEvent2): UiSyncEventHandler = event.createUiHandler()
}
