// Stand-in for the GCM Network Manager (play-services-gcm is not on Maven Central): a task to run in a GcmTaskService.
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    final String serviceName;
    final String tag;
    final boolean updateCurrent;
    final boolean persisted;
    final int requiredNetworkState;
    final boolean requiresCharging;

    Task(String serviceName, String tag, boolean updateCurrent, boolean persisted, int requiredNetworkState,
            boolean requiresCharging) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.updateCurrent = updateCurrent;
        this.persisted = persisted;
        this.requiredNetworkState = requiredNetworkState;
        this.requiresCharging = requiresCharging;
    }

    public String getTag() {
        return tag;
    }

    abstract long getWindowStartSeconds();
}
