package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.activities.settings.SettingsActivity;

/** The caller-ID card's settings, turn-on and bottom bar: open the calls (caller-ID) settings. */
class CallerIdClickListener implements View.OnClickListener {

    /** The settings open from the clicked view's context; the card needs nothing else. */
    CallerIdClickListener(DashboardFragment owner) {
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.Companion.start(v.getContext(), SettingsActivity.MainCategory.Calls.INSTANCE);
    }
}
