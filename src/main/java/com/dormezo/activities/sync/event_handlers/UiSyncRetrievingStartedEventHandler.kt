/*
 * Supplies the message shown when a sync event reports that retrieval has started, and does
 * nothing else.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import com.dormezo.syncmeapp.R
import unnamed.SyncEvent2

class UiSyncRetrievingStartedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {

    override fun getUiMessage(activity: SyncActivity): String {
        // Reads the title through the activity's string resources, so the text follows the
        // activity's locale.
        return activity.getString(R.string.ui_sync_event_handler_retrieving_started_title)
    }

    override fun handleEvent(syncActivity: SyncActivity) {
    }
}
