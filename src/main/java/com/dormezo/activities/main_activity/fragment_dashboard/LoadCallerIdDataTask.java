package com.dormezo.activities.main_activity.fragment_dashboard;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncTaskEx;

/** Reads the recent caller IDs, newest first, off the main thread for the caller-ID card. */
class LoadCallerIdDataTask extends AsyncTaskEx<Void, Void, List<CallerIdEntity>> {

    private final DashboardFragment fragment;

    LoadCallerIdDataTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<CallerIdEntity> doInBackground(Void... params) {
        final List<CallerIdEntity> callerIds = CallerIdDBManager.INSTANCE.getRecentCallerIdItems(null);
        return callerIds != null ? callerIds : new ArrayList<>();
    }

    @Override
    public void onPostExecute(List<CallerIdEntity> result) {
        fragment.adapter.setCallerIdData(result);
    }
}
