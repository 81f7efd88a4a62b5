/*
 * Drives one sync run through an ordered list of stages. start picks the stages: either the
 * default four-stage list or, when a restore point is given and its cached contact store loads,
 * the stages from that point on. executeStages then runs them on a single-thread executor and
 * blocks until they are done. After each stage that succeeds, a SaveCacheThread snapshots the
 * contact store, and the first failure, exception or stop ends the run. finish reports analytics
 * and clears the singleton so the next getInstance builds a fresh manager.
 */
package com.dormezo.sync.sync_engine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.analytics.Analytics;
import com.dormezo.utils.analytics.EventToProvider;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.ContactCache;
import unnamed.Logger;
import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers;
import unnamed.SyncStartedEvent;

public class SyncManager {

    /**
     * Cleared by finish, so a later getInstance call creates a new manager with fresh stopped and
     * currentStage values.
     */
    public static SyncManager instance;

    public final Application application = App.INSTANCE;
    public final Analytics analytics = ((App) application).getAnalytics();

    public ExecutorService executor;
    /**
     * Set by stop and checked by runStages after each stage finishes; it is volatile so the worker
     * thread sees the change.
     */
    public volatile boolean stopped;
    public SyncStage currentStage;

    @NonNull
    public static synchronized SyncManager getInstance() {
        return instance == null ? (instance = new SyncManager()) : instance;
    }

    public final ArrayList<SyncStage> buildDefaultStages() {
        ArrayList<SyncStage> stagesBuilder = new ArrayList<>();
        stagesBuilder.add(new SyncConnector());
        stagesBuilder.add(new MatchingSyncStage());
        stagesBuilder.add(new RetrieveStage());
        stagesBuilder.add(new SyncSyncer());

        return stagesBuilder;
    }

    /**
     * Returns the stages from the restore point's stage onward. For NEW_MATCHES_FOUND, whose stage
     * is MATCHING, these are matching, retrieving and syncing. For any other stage type the list
     * is empty, so runStages runs nothing and finishes with success.
     */
    public final ArrayList<SyncStage> buildStagesFor(SyncPoint syncPoint) {
        ArrayList<SyncStage> stagesBuilder = new ArrayList<>();

        if (syncPoint.getStage() == SyncStage.StageType.MATCHING) {
            stagesBuilder.add(new MatchingSyncStage());
            stagesBuilder.add(new RetrieveStage());
            stagesBuilder.add(new SyncSyncer());
        }

        if (syncPoint.getStage() == SyncStage.StageType.RETRIEVING) {
            stagesBuilder.add(new RetrieveStage());
            stagesBuilder.add(new SyncSyncer());
        }

        if (syncPoint.getStage() == SyncStage.StageType.SYNCING) {
            stagesBuilder.add(new SyncSyncer());
        }

        return stagesBuilder;
    }

    /**
     * Records the stage first so stop can cancel it. Background runs call execute and foreground
     * runs call perform.
     */
    public final Boolean runStage(SyncStage stage, SyncInitHeader initHeader) throws Exception {
        currentStage = stage;
        return initHeader.isInBackground ? stage.execute(initHeader) : stage.perform(initHeader);
    }

    public final void runStages(ArrayList<SyncStage> syncStages, SyncInitHeader initHeader) {
        boolean allCorrect = true;
        for (SyncStage syncStep : syncStages) {
            // The task runs synchronously on this thread; wrapping it makes get rethrow any stage
            // exception as ExecutionException.
            final FutureTask<Boolean> futureTask = new FutureTask<>(() -> runStage(syncStep, initHeader));
            try {
                futureTask.run();

                if (!futureTask.get() || stopped) {
                    allCorrect = false;
                    break;
                } else {
                    SyncStage.StageType stage = currentStage.getStage();
                    // The cache save runs on a separate thread keyed by the stage just completed,
                    // so the next stage starts without waiting for the write.
                    new SaveCacheThread(this, stage).start();
                }
            } catch (InterruptedException ignore) {
            } catch (ExecutionException e) {
                Logger.logThrowable(e);
                allCorrect = false;
                break;
            }
        }

        finish(allCorrect);
    }

    public final void finish(Boolean status) {
        reportResults(status);
        instance = null;
    }

    @SuppressLint("MissingPermission")
    public void stop() {
        final SyncStage stage = currentStage;
        FireBaseAnalytics.INSTANCE.trackSyncEvent(FireBaseAnalytics.SyncEvent.SYNC_STOPPED_EVENT, stage == null ? null : "sync stage:" + stage.getStage(), null);
        // Contact cache listening resumes unless the stage in progress is syncing.
        if (stage == null || stage.getStage() != SyncStage.StageType.SYNCING) {
            ContactCache.INSTANCE.startListening();
        }

        // Cancels the current stage, sets the flag that halts runStages once that stage returns,
        // and interrupts the executor's worker.
        if (stage != null) {
            stage.cancel();
        }
        stopped = true;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(value = Manifest.permission.READ_CONTACTS)
    @WorkerThread
    public synchronized void start(@NonNull SyncInitHeader initHeader) {
        reportStart();

        new SyncStartedEvent().dispatch();

        SyncPoint syncPoint = initHeader.restorePoint;
        if (syncPoint != null) {    //handle recoverable mode
            // The cache file is looked up by the point's stage name plus the point name. If
            // loading or running throws, the run falls back to the full default stages.
            try {

                SyncDataManager.INSTANCE.loadContactStore(syncPoint.getStage().getName(), syncPoint.getName(), application);

                ArrayList<SyncStage> syncStagesBuilder = buildStagesFor(syncPoint);

                executeStages(syncStagesBuilder, initHeader);
            } catch (Exception e) {
                Logger.logThrowable(e);
                ArrayList<SyncStage> syncSteps = buildDefaultStages();
                executeStages(syncSteps, initHeader);
            }
        } else {        //handle default sync mode
            ArrayList<SyncStage> syncSteps = buildDefaultStages();
            executeStages(syncSteps, initHeader);
        }
    }

    @RequiresPermission(value = Manifest.permission.READ_CONTACTS)
    public final synchronized void executeStages(@NonNull final ArrayList<SyncStage> syncStages, @NonNull final SyncInitHeader initHeader) {
        // A new one-thread executor is created per call. shutdown followed by awaitTermination
        // with Long.MAX_VALUE makes this call block until runStages returns, and because start is
        // synchronized, a second start waits.
        executor = Executors.newFixedThreadPool(1);

        executor.execute(() -> {
            runStages(syncStages, initHeader);
        });

        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
    }

    public final void reportResults(Boolean status) {
        final Map<SocialNetworkType, SocialNetwork> report = SocialNetworkManagers.INSTANCE.getSocialNetworksByType();
        if (report.containsKey(SocialNetworkType.TELEGRAM)) {
            if (status) {
                analytics.track(EventToProvider.Telegram_sync_success, null);
            } else {
                analytics.track(EventToProvider.Telegram_sync_fail, null);
            }

            analytics.track(EventToProvider.Telegram_sync_results_approved, java.util.Collections.singletonMap("number_of_matches", SyncDataManager.INSTANCE.getContactStore().getAddedMatches().size()));
        }

        // The last completion time is saved whenever any social network is present, whether or not
        // the run succeeded.
        if (!report.isEmpty()) {
            PrefsStore.INSTANCE.setLastSyncCompletedAt(System.currentTimeMillis());
        }
    }

    public final void reportStart() {
        if (SocialNetworkManagers.INSTANCE.getSocialNetworksByType().containsKey(SocialNetworkType.TELEGRAM)) {
            analytics.track(EventToProvider.Telegram_sync_start, null);
        }
    }

    public static class SyncInitHeader implements Serializable {
        public SyncPoint restorePoint;
        public boolean isInBackground = false;

        @NonNull
        @Override
        public String toString() {
            return "SyncInitHeader{" +
                    "restorePoint=" + restorePoint +
                    ", isInBackground=" + isInBackground +
                    '}';
        }
    }
}
