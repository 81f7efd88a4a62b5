package com.dormezo.activities.sync.event_handlers

import syncevents.SyncEvent

/**
 * Each event builds its own handler, so this object only delegates to it.
 */
object UiSyncEventHandlerManager {

    fun retrieveSyncEventHandler(event: SyncEvent): UiSyncEventHandler = event.createUiSyncEventHandler()
}
