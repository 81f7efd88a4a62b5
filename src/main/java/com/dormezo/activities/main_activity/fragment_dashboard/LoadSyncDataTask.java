package com.dormezo.activities.main_activity.fragment_dashboard;

import android.graphics.Bitmap;
import android.util.Pair;

import com.dormezo.sync.sync_model.DeviceContactHeader;

import java.util.ArrayList;

import unnamed.AsyncTaskEx;

/** Loads the sync card's contacts off the main thread and hands them to the dashboard's adapter. */
class LoadSyncDataTask extends AsyncTaskEx<Void, Void, ArrayList<Pair<DeviceContactHeader, Bitmap>>> {

    /** The size of a mosaic cell's photo. */
    private static final int PHOTO_SIZE_PX = 256;

    private final DashboardFragment fragment;

    LoadSyncDataTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ArrayList<Pair<DeviceContactHeader, Bitmap>> doInBackground(Void... params) {
        return fragment.dashboardHelper.loadLastSyncUpdatedContacts(PHOTO_SIZE_PX);
    }

    @Override
    public void onPostExecute(ArrayList<Pair<DeviceContactHeader, Bitmap>> result) {
        fragment.adapter.setSyncData(result);
    }
}
