package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.activities.settings.SettingsActivity;

/** The sync card's settings button: opens the contacts-sync settings. */
class SyncSettingsClickListener implements View.OnClickListener {

    /** The settings open from the clicked view's context; the card needs nothing else. */
    SyncSettingsClickListener(DashboardFragment.DashboardAdapter owner) {
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.Companion.start(v.getContext(), SettingsActivity.MainCategory.ContactsSync.INSTANCE);
    }
}
