/*
 * Base for handlers that turn a sync event into a change on SyncActivity, each giving an optional
 * status message.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import unnamed.EventBase
import unnamed.SyncEvent2

abstract class UiSyncEventHandler(private val syncEvent: SyncEvent2) {

    open val event: EventBase
        get() = syncEvent as EventBase

    abstract fun getUiMessage(activity: SyncActivity): String?
    abstract fun handleEvent(syncActivity: SyncActivity)

}
