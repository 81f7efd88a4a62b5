package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.activities.settings.SettingsActivity;

/** The block card and its settings button: open the block settings. */
class BlockClickListener implements View.OnClickListener {

    /** The settings open from the clicked view's context; the card needs nothing else. */
    BlockClickListener(DashboardFragment owner) {
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.Companion.start(v.getContext(), SettingsActivity.MainCategory.Block.INSTANCE);
    }
}
