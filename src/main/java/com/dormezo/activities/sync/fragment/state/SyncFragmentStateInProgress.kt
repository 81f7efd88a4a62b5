/*
 * In-progress state: the spinner starts both on activity creation and on apply, and sync button
 * taps go to the same double-tap component as back presses.
 */
package com.dormezo.activities.sync.fragment.state

import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment

class SyncFragmentStateInProgress(syncFragment: SyncFragment) : SyncFragmentState(syncFragment) {

    override fun onActivityCreated() {
        syncFragment.startSpinningAnimation()
    }

    override fun applyState() {
        syncFragment.startSpinningAnimation()
    }

    override fun onSyncButtonSingleTap() {
        backToExitDelayedDoubleTapComponent.onTap()
    }
}
