/*
 * Declares the method through which Hilt_SyncFragment injects a SyncFragment.
 */
package com.dormezo.activities.sync.fragment.fragment_sync;

public interface SyncFragment_GeneratedInjector {
    void injectSyncFragment(
            SyncFragment syncFragment);
}
