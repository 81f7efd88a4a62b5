package com.dormezo.activities.main_activity.fragment_dashboard;

import android.content.Intent;
import android.view.View;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;

/** The caller-ID card's recent calls: open the calls history. */
class RecentCallsClickListener implements View.OnClickListener {

    /** The history opens from the clicked view's context; the card needs nothing else. */
    RecentCallsClickListener(DashboardFragment.DashboardAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(MainActivity.prepareIntent(new Intent(v.getContext(), MainActivity.class), false, MainActivityScreen.HISTORY));
    }
}
