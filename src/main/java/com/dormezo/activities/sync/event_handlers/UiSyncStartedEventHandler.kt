/*
 * Handles the sync-started event by giving a connecting-stage message taken from string resources.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import com.dormezo.syncmeapp.R
import unnamed.SyncEvent2

class UiSyncStartedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {

    override fun getUiMessage(activity: SyncActivity): String = activity.getString(R.string.fragment_sync__connecting_item_1)

    /**
     * Leaves the activity unchanged, so only the message above reflects this event.
     */
    override fun handleEvent(syncActivity: SyncActivity) {
    }
}
