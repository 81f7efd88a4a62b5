/*
 * Base for the sync stages run by SyncManager. Each stage reports its StageType and does its work
 * in perform, while execute, used for background runs, delegates to perform unless overridden.
 * Cancellation stops the stage's thread pool tasks, sets a volatile flag and calls the onCancelled
 * hook.
 */
package com.dormezo.sync.sync_engine;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.dormezo.utils.concurrency.LayersThreadPool;

import unnamed.SyncException;

public abstract class SyncStage {
    public final LayersThreadPool threadPool = new LayersThreadPool();
    public volatile boolean cancelled;

    @WorkerThread
    public abstract boolean perform(@NonNull SyncManager.SyncInitHeader initHeader) throws SyncException;

    @NonNull
    public abstract StageType getStage();

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public boolean execute(@NonNull SyncManager.SyncInitHeader initHeader) throws SyncException {
        return perform(initHeader);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Tasks are cancelled before the flag is set, and onCancelled runs last so overrides see
     * cancelled as true.
     */
    public void cancel() {
        threadPool.cancelAllTasks();
        cancelled = true;
        onCancelled();
    }

    public void onCancelled() {
        //override this if needed
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getCanonicalName() + " " + getStage();
    }

    public enum StageType {
        /**
         * These names serve as cache file prefixes in SyncDataManager, for example
         * matching_sync_cache.
         */
        CONNECTING("connecting"), MATCHING("matching"), RETRIEVING("retrieving"), SYNCING("syncing"),
        MATCHING_FIRST_TIME("matching first time");

        @NonNull
        public String getName() {
            return mName;
        }

        private final String mName;

        StageType(String name) {
            mName = name;
        }
    }

    public abstract static class StageMarker {

    }
}
