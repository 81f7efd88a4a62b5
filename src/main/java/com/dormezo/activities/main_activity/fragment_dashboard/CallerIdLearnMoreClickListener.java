package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity;

/** The caller-ID card's "learn more": shows the caller-ID demo. */
class CallerIdLearnMoreClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    CallerIdLearnMoreClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.startActivity(CallerIdDemoActivity.Companion.createIntent(fragment.requireActivity()));
        }
    }
}
