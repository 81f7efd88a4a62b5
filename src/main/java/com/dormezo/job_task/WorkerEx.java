/*
 * Looks up the WorkManager work items that carry a tag and reports whether any is still waiting or
 * running; hasPendingWork builds on getWorkerStatuses and treats a failed lookup as no pending
 * work.
 */
package com.dormezo.job_task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkerEx {
    @Nullable
    @WorkerThread
    public static List<WorkInfo> getWorkerStatuses(@NonNull Context context,@NonNull String workerTag){
        try {
            ListenableFuture<List<WorkInfo>> future = WorkManager.getInstance(context).getWorkInfosByTag(workerTag);
            // This blocks the calling thread for up to two seconds; a timeout, interruption or
            // query failure is caught and returned as null.
            return future.get(2,TimeUnit.SECONDS);
        }catch (Exception e) {
            return null;
        }
    }

    @WorkerThread
    public static boolean hasPendingWork(@NonNull Context context,@NonNull String workerTag){
        List<WorkInfo> workInfoList = getWorkerStatuses(context,workerTag);
        if(workInfoList == null)return false;
        for (WorkInfo workInfo : workInfoList) {
            WorkInfo.State state = workInfo.getState();
            // Only enqueued, running or blocked items count as pending, so finished items or an
            // empty list give false.
            switch (state){
                case ENQUEUED:
                case RUNNING:
                case BLOCKED:
                    return true;
            }
        }
        return false;
    }
}
