/*
 * Handles the syncing-started event by returning the sync-started title from string resources,
 * with no change to the activity.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import com.dormezo.syncmeapp.R
import unnamed.SyncEvent2

class UiSyncSyncingStartedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {

    /**
     * The string is looked up on every call, so an activity is needed each time.
     */
    override fun getUiMessage(activity: SyncActivity): String {
        return activity.getString(R.string.ui_sync_event_handler_sync_started_title)
    }

    override fun handleEvent(syncActivity: SyncActivity) {
    }
}
