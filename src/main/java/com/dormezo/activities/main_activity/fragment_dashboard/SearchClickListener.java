package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

/** A tap on the search card opens the search. */
class SearchClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    SearchClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
