/*
 * Runs the retrieving step of a sync: records a start event in Firebase analytics, dispatches a
 * retrieving-started event, asks MeCardManager to match all contacts, then records the end.
 * perform and execute differ only in the background flag they pass on for analytics.
 */
package com.dormezo.sync.sync_engine;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.dormezo.utils.analytics.FireBaseAnalytics;

import unnamed.MeCardManager;
import unnamed.SyncException;
import unnamed.SyncRetrievingStartedEvent;

public class RetrieveStage extends SyncStage {
    @NonNull
    @Override
    public StageType getStage() {
        return StageType.RETRIEVING;
    }

    @WorkerThread
    @Override
    public boolean perform(@NonNull SyncManager.SyncInitHeader initHeader) throws SyncException {
        return retrieveContacts(false);
    }

    @WorkerThread
    @RequiresPermission(value = Manifest.permission.READ_CONTACTS)
    @Override
    public boolean execute(@NonNull SyncManager.SyncInitHeader initHeader) throws SyncException {
        return retrieveContacts(true);
    }

    /**
     * Any exception from the dispatch or the matching is tracked with the stage end and then
     * rethrown wrapped in SyncException. On success the end is tracked with no error and true is
     * returned.
     */
    @WorkerThread
    public final boolean retrieveContacts(boolean isInBackground) throws SyncException {
        FireBaseAnalytics.INSTANCE.trackSyncStageStarted(getStage(), isInBackground);
        try {

            new SyncRetrievingStartedEvent().dispatch();

            MeCardManager.instance.matchAllContacts();

        } catch (Exception e) {
            FireBaseAnalytics.INSTANCE.trackSyncStageEnded(getStage(), isInBackground, e);
            throw new SyncException(e);
        }
        FireBaseAnalytics.INSTANCE.trackSyncStageEnded(getStage(), isInBackground, null);

        return true;
    }
}
