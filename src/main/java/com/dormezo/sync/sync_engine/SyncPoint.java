/*
 * Names the points from which a sync can resume, each tied to the stage type where resuming
 * starts. SyncManager builds the remaining stages from that stage and uses the name in the cache
 * file lookup.
 */
package com.dormezo.sync.sync_engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum SyncPoint {
    NEW_MATCHES_FOUND("new_matches_found", SyncStage.StageType.MATCHING);

    private final String mPointName;
    private final SyncStage.StageType mStage;

    SyncPoint(String pointName, SyncStage.StageType stage) {
        mPointName = pointName;
        mStage = stage;
    }

    @Nullable
    public static SyncPoint getPointByName(String name) {
        SyncPoint[] values = SyncPoint.values();
        for (SyncPoint point : values) {
            if (point.getName().equals(name)) {
                return point;
            }
        }
        return null;
    }

    public String getName() {
        return mPointName;
    }

    public SyncStage.StageType getStage() {
        return mStage;
    }

    @NonNull
    @Override
    public String toString() {
        return "SyncPoint{" +
                "mPointName='" + mPointName + '\'' +
                ", mStage=" + mStage +
                '}';
    }
}
