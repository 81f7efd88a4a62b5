// Stand-in for the GCM Network Manager (play-services-gcm is not on Maven Central): what a running task is told.
package com.google.android.gms.gcm;

public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
