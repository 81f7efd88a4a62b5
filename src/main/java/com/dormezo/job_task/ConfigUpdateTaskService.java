/*
 * Keeps a persisted one-off config-update task chained through GCM Network Manager: each run
 * schedules the next one and then starts the configs update service. Every task needs charging and
 * a connected network, and its window follows the configured update interval.
 */
package com.dormezo.job_task;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.dormezo.general.enums.GcmTaskType;
import com.dormezo.syncmeapp.config.prefs.categories.SyncConfigHolder;
import com.dormezo.syncmeapp.config.service.ConfigsUpdateService;

public class ConfigUpdateTaskService extends GcmTaskService {

    private static final long MIN_TIME_TO_RESCHEDULE_IN_SECONDS = 30;
    private static final String TAG = GcmTaskType.CONFIG_UPDATE.tag;

    @Override
    @WorkerThread
    public int onRunTask(final TaskParams taskParams) {
        // Rescheduling first keeps the chain going, since the update itself runs in another
        // service; always returning success means the scheduler never retries this run.
        reschedule(this, true);

        startService(new Intent(this, ConfigsUpdateService.class));

        return GcmNetworkManager.RESULT_SUCCESS;
    }

    @UiThread
    @Override
    public void onInitializeTasks() {
        // The scheduler calls this when persisted tasks must be set up again, such as after an app
        // or Play services update, so the task is re-registered here.
        super.onInitializeTasks();
        reschedule(this, true);
    }

    // The execution window opens after the interval (at least 30 seconds) and closes about one interval later
    public static void reschedule(final Context context, final boolean requiresCharging) {
        final long intervalMillis = SyncConfigHolder.instance.getConfigUpdateIntervalMillis();

        // Example: a one-hour interval (3,600,000 ms) gives a window of 3600 to 7199 seconds; a
        // 10-second interval gives 30 to 31 seconds, as the end stays one second past the start.
        long flexMillis = Math.max(30 * 1000, intervalMillis);
        long intervalMillis2 = Math.max(flexMillis + 1000, intervalMillis * 2 - 1000);

        final OneoffTask oneoffTask = new OneoffTask.Builder()
                .setService(ConfigUpdateTaskService.class)
                .setTag(TAG)
                .setExecutionWindow(flexMillis / 1000, intervalMillis2 / 1000)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(requiresCharging)
                .setUpdateCurrent(true)
                .setPersisted(true).build();

        final GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager.cancelTask(TAG, ConfigUpdateTaskService.class);
        gcmNetworkManager.schedule(oneoffTask);
    }
}
