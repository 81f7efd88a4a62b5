/*
 * Keeps a persisted one-off background sync task chained through GCM Network Manager: each run
 * reschedules the next one and, when a network is available, starts the sync service flagged as a
 * background sync. The schedule follows the sync config: auto sync must be on, a zero interval
 * means nothing is scheduled, the Wi-Fi-only setting asks for an unmetered network and the
 * charging setting is passed through.
 */
package com.dormezo.job_task;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.dormezo.general.enums.GcmTaskType;
import com.dormezo.sync.sync_engine.SyncService;
import com.dormezo.syncmeapp.utils.NetworkUtils;
import com.dormezo.syncmeapp.config.prefs.categories.AppConfig;
import com.dormezo.syncmeapp.config.prefs.categories.SyncConfig;

public class SyncJobTaskService extends GcmTaskService {

    private static final long MIN_TIME_TO_RESCHEDULE_IN_SECONDS = 30;
    private static final String TAG = GcmTaskType.SYNC.tag;

    @Override
    @WorkerThread
    public int onRunTask(final TaskParams taskParams) {
        // Rescheduling before the network check keeps the chain alive even when this run skips the
        // sync.
        reschedule(this);

        if (!NetworkUtils.instance.isNetworkAvailable(getApplicationContext())) {
            // Returning success without syncing means the scheduler does not retry; the next
            // attempt is the task just scheduled.
            return GcmNetworkManager.RESULT_SUCCESS;
        }

        final Intent intent = new Intent(this, SyncService.class);
        intent.putExtra("extra_is_background", true);

        startService(intent);

        return GcmNetworkManager.RESULT_SUCCESS;
    }

    @UiThread
    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        reschedule(this);
    }

    public static void reschedule(@NonNull final Context context) {
        // When auto sync is off this returns before cancelling, so any task already scheduled is
        // left in place.
        if (!AppConfig.instance.isAutoSyncEnabled()) {
            return;
        }

        final GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        // Cancelling before the zero-interval check means a zero interval also removes the
        // existing task.
        gcmNetworkManager.cancelTask(TAG, SyncJobTaskService.class);

        final SyncConfig syncConfig = SyncConfig.instance;
        final long intervalMillis = syncConfig.getIntervalMillis();

        // an interval of zero means no periodic sync
        if (intervalMillis == 0) {
            return;
        }

        // Example: a 60,000 ms interval gives a window of 60 to 119 seconds; 10,000 ms gives 30 to
        // 31 seconds, as the start is raised to 30 seconds and the end kept one second beyond it.
        final long flexMillis = Math.max(30 * 1000, intervalMillis);
        final long intervalMillis2 = Math.max(flexMillis + 1000, intervalMillis * 2 - 1000);

        int networkType = syncConfig.isWifiOnly() ? Task.NETWORK_STATE_UNMETERED : Task.NETWORK_STATE_CONNECTED;
        final boolean requiresCharging = syncConfig.isChargingRequired();

        final OneoffTask oneoffTask = new OneoffTask.Builder()
                .setService(SyncJobTaskService.class)
                .setTag(TAG)
                .setExecutionWindow(flexMillis / 1000, intervalMillis2 / 1000)
                .setRequiredNetwork(networkType)
                .setRequiresCharging(requiresCharging)
                .setUpdateCurrent(true)
                .setPersisted(true)
                .build();

        gcmNetworkManager.schedule(oneoffTask);
    }

    public static long rescheduleForDebugOnly(@NonNull final Context context) {
        return rescheduleForDebugOnly(context, MIN_TIME_TO_RESCHEDULE_IN_SECONDS);
    }

    public static long rescheduleForDebugOnly(@NonNull final Context context, @IntRange(from = MIN_TIME_TO_RESCHEDULE_IN_SECONDS) final long minimumTimeToRescheduleInSeconds) {
        return -1;
    }
}
