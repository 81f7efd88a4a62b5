package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.sync.SyncActivity;

/** The sync card's "sync now": asks the main screen to sync the contacts. */
class SyncNowClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    SyncNowClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).onRequestedToSync(SyncActivity.SyncRequestScreen.Contacts);
        }
    }
}
