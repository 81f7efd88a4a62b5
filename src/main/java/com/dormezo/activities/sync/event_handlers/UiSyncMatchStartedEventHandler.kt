/*
 * Reacts to a match-started event by fading in the sync fragment's status text and gives a fixed
 * title as its message.
 */
package com.dormezo.activities.sync.event_handlers

import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import com.dormezo.syncmeapp.R
import unnamed.SyncEvent2
import unnamed.ViewFader

class UiSyncMatchStartedEventHandler constructor(event: SyncEvent2) : UiSyncEventHandler(event) {

    override fun handleEvent(syncActivity: SyncActivity) {
        val currentFragment = syncActivity.topFragment
        // Any other top fragment, or none, leaves the screen unchanged.
        if (currentFragment is SyncFragment) {
            val fadeView = currentFragment.binding.statusTextView
            ViewFader.fadeIn(fadeView)
        }

    }

    override fun getUiMessage(activity: SyncActivity): String {
        return activity.getString(R.string.ui_sync_event_handler_match_started_title)
    }

}
