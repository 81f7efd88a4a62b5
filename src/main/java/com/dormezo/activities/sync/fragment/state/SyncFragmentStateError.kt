/*
 * Error state: it stops the spinner and swaps the double-tap component's actionTwo to open the
 * help desk before stopping sync. A sync button tap returns to the in-progress state.
 */
package com.dormezo.activities.sync.fragment.state

import android.annotation.SuppressLint
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import unnamed.HelpDeskManager
import unnamed.SyncErrorEvent
import unnamed.SyncErrorResult

@SuppressLint("UseRequireInsteadOfGet")
class SyncFragmentStateError(syncFragment: SyncFragment, private val syncErrorEvent: SyncErrorEvent) : SyncFragmentState(syncFragment) {

    init {
        // Replaces the stopSync action set up by the base class, so in this state that action
        // first opens a new help desk conversation.
        backToExitDelayedDoubleTapComponent.actionTwo = Runnable {
            // The fragment must be attached to an activity when this action runs.
            val context = syncFragment.activity!!
            HelpDeskManager.showHelpDesk(context, HelpDeskManager.HelpDeskScreen.NEW_CONVERSATION_TICKET)
            syncFragment.stopSync()
        }
    }

    override fun onActivityCreated() {
        //do nothing
    }

    override fun applyState() {
        syncFragment.stopSpinningAnimation()
    }

    override fun onSyncButtonSingleTap() {
        syncFragment.setSyncFragmentState(SyncFragmentStateInProgress(syncFragment))
        // Marks the error event as handled only after the fragment has been switched to the
        // in-progress state.
        syncErrorEvent.result = SyncErrorResult().apply { handled = true }
    }
}
