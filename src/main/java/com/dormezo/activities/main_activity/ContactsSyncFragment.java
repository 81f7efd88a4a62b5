/*
 * Inflates the contacts-sync screen without attaching it to the container, hands its sync and
 * not-now buttons to listener objects built with this fragment, and supplies the contacts title
 * for the main activity's action bar.
 */
package com.dormezo.activities.main_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormezo.syncmeapp.R;

public class ContactsSyncFragment extends MainActivityFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_sync,container,false);
        view.findViewById(R.id.fragment_contacts_sync__syncButton).setOnClickListener(new SyncButtonListener(this));
        view.findViewById(R.id.fragment_contacts_sync__notNowButton).setOnClickListener(new NotNowListener(this));
        return view;
    }

    @Override
    public String getActionBarTitle(Context context) {
        return context.getString(R.string.activity_main__action_bar_title__contacts);
    }
}
