package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

/** The search card's field taking focus opens the search instead of editing there. */
class SearchFocusChangeListener implements View.OnFocusChangeListener {

    private final DashboardFragment fragment;

    SearchFocusChangeListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.clearFocus();
            fragment.openSearch();
        }
    }
}
