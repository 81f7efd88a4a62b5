/*
 * Idle state of the sync fragment, used while no sync is running. Applying it or recreating the
 * activity stops the spinning animation, a single tap on the sync button starts a sync, and a
 * double tap does nothing.
 */
package com.dormezo.activities.sync.fragment.state;

import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment;

@SuppressWarnings("JavaDoc")
public class SyncFragmentStateNotInProgress extends SyncFragmentState {

    /**
     * C'tor
     * @param syncFragment
     */
    public SyncFragmentStateNotInProgress(SyncFragment syncFragment) {
        super(syncFragment);
    }

    @Override
    public void applyState() {
        // stopSpinningAnimation checks itself that the fragment's view exists.
        syncFragment.stopSpinningAnimation();
    }

    @Override
    public void onActivityCreated() {
        syncFragment.stopSpinningAnimation();
    }

    @Override
    public void onSyncButtonSingleTap() {
        syncFragment.startSync();
    }

    public void onSyncButtonDoubleTap() {
    }

}
