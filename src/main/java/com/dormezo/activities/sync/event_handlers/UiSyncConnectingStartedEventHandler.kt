/*
 * Shows the preparing-started title as the UI message for a connecting-started sync event and
 * changes nothing else in the activity.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import com.dormezo.syncmeapp.R
import unnamed.SyncEvent2

class UiSyncConnectingStartedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {


    override fun getUiMessage(activity: SyncActivity): String {
        return activity.getString(R.string.ui_sync_event_handler_preparing_started_title)
    }

    override fun handleEvent(syncActivity: SyncActivity) {
        //nothing to do here
    }
}
