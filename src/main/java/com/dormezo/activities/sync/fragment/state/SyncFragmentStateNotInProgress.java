package com.dormezo.activities.sync.fragment.state;

import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment;

/**
 * This state reacts to a single tap only; the double tap is ignored.
 */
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
        // applyState can run before the sync button exists, so it is null-checked;
        // onActivityCreated assumes it is set.
        if (syncFragment.getSyncButton()!=null)
            syncFragment.getSyncButton().stopAnimation(true);
    }

    @Override
    public void onActivityCreated() {
        syncFragment.getSyncButton().stopAnimation(true);
    }

    @Override
    public void onSyncButtonSingleTap() {
        syncFragment.startSync();
    }

    public void onSyncButtonDoubleTap() {
    }

}
