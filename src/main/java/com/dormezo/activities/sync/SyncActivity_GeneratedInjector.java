/*
 * Declares the method through which Hilt_SyncActivity injects a SyncActivity.
 */
package com.dormezo.activities.sync;

public interface SyncActivity_GeneratedInjector {
    void injectSyncActivity(
            SyncActivity syncActivity);
}
