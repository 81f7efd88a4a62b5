// Stand-in for the GCM Network Manager (play-services-gcm is not on Maven Central): schedules a task with AlarmManager to start its
// GcmTaskService at the start of the execution window (network and charging needs are not checked).
package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new GcmNetworkManager(app != null ? app : context);
    }

    public synchronized void schedule(Task task) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = SystemClock.elapsedRealtime() + task.getWindowStartSeconds() * 1000L;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pendingIntent(task.tag, task.serviceName));
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(tag, service.getName()));
    }

    private PendingIntent pendingIntent(String tag, String serviceName) {
        Intent intent = new Intent().setComponent(new ComponentName(context, serviceName))
                .putExtra(GcmTaskService.EXTRA_TAG, tag);
        return PendingIntent.getService(context, (serviceName + "/" + tag).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
