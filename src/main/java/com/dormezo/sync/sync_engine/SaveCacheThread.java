/*
 * Writes the shared contact store to the cache on its own thread, under a file keyed by the given
 * stage name with no number; an IOException is only logged.
 */
package com.dormezo.sync.sync_engine;

import java.io.IOException;

import unnamed.Logger;

public class SaveCacheThread extends Thread {

    private final SyncManager syncManager;
    private final SyncStage.StageType stageType;

    public SaveCacheThread(SyncManager syncManager, SyncStage.StageType stage) {
        this.syncManager = syncManager;
        stageType = stage;
    }

    @Override
    public void run() {
        try {
            SyncDataManager.INSTANCE.saveContactStore(stageType.getName(), null, syncManager.application);
        } catch (IOException e) {
            Logger.logThrowable(e);
        }
    }
}
