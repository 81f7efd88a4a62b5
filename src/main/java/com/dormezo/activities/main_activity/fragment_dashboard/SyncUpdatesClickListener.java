package com.dormezo.activities.main_activity.fragment_dashboard;

import android.content.Intent;
import android.view.View;

import com.dormezo.activities.updated_contacts.UpdatedContactsActivity;

/** The sync card's updates: opens the contacts that the syncs updated. */
class SyncUpdatesClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    SyncUpdatesClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.startActivity(new Intent(fragment.requireContext(), UpdatedContactsActivity.class));
        }
    }
}
