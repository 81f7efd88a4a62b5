package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import unnamed.SyncEvent2

/**
 * The sync is over: the sync screen closes and the main screen, which launched it, shows the
 * summary.
 */
class UiSyncSyncingFinishedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {

    override fun getUiMessage(activity: SyncActivity): String? = null

    override fun handleEvent(syncActivity: SyncActivity) {
        syncActivity.finish()
    }
}
