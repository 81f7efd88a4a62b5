/*
 * Runs one contact sync as a WorkManager job and keeps the next background sync queued. doWork
 * reads the input flags written by enqueueManualSync or enqueueDelayedSync to pick a manual sync
 * through SyncManager or a background one through BackgroundSyncManager, then reschedules in a
 * finally block. The companion's schedule helpers check PrefsStore.hasSynced and the settings
 * store before calling enqueueDelayedSync. Every request uses the same unique work name,
 * contactsSyncTag, with REPLACE, so enqueueing any sync replaces unfinished sync work under that
 * name.
 */
package com.dormezo.sync.sync_engine

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.AnyThread
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.FireBaseAnalytics.SyncEvent

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

import unnamed.CrashlyticsHelper
import unnamed.DeviceInfo
import unnamed.PrefsStore
import unnamed.BackgroundExecutors
import unnamed.SettingsStore

class SyncWorker(context : Context, workerParams : WorkerParameters) : Worker(context, workerParams){

    @WorkerThread
    @SuppressLint("MissingPermission")
    override fun doWork(): Result {
        // Defaults to false, so a request without this key takes the manual path.
        val isBackgroundSync = inputData.getBoolean("extra_is_background", false)

        FireBaseAnalytics.trackSyncEvent(SyncEvent.SYNC_STAGE_STARTED_EVENT, "isBackgroundWork:$isBackgroundSync", null)

        try {
            if (!isBackgroundSync) {
                val syncInitHeader = SyncManager.SyncInitHeader()
                val syncPointName = inputData.getString("extra_sync_point")
                if (syncPointName != null) {
                    // valueOf throws IllegalArgumentException for a name not in SyncPoint; the
                    // finally block still reschedules before the exception leaves doWork.
                    syncInitHeader.restorePoint = SyncPoint.valueOf(syncPointName)
                }

                val numberOfSyncs = PrefsStore.numberOfSyncs

                CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.STARTED_MANUAL_SYNC)
                // numberOfSyncs is a Long, so the first-manual-sync flag is true only when the
                // stored count is exactly 0L.
                FireBaseAnalytics.trackSyncEvent(SyncEvent.SYNC_STARTED_EVENT, "isFirstManualSync:" + (numberOfSyncs == 0L), null)
                SyncManager.getInstance().start(syncInitHeader)
            } else {
                BackgroundSyncManager(applicationContext!!).startSync()
            }
        } finally {
            // Runs whether the sync returns or throws, so a failed sync still queues the next
            // periodic run; scheduleSync returns early before the first sync or when the frequency
            // is zero.
            scheduleSync(applicationContext)
        }

        // Not reached if the sync throws, because the exception propagates past the finally block.
        FireBaseAnalytics.trackSyncEvent(SyncEvent.SYNC_STAGE_ENDED_EVENT, "isBackgroundWork:$isBackgroundSync", null)

        // Success is reported whatever the sync's own outcome, as long as nothing threw.
        return Result.success()
    }

    companion object {
        val contactsSyncTag = WorkerType.CONTACTS_SYNC.tag

        @AnyThread
        fun scheduleSync(context: Context) {
            // No periodic sync is queued until a first sync has completed.
            val isFirstSyncDone = PrefsStore.hasSynced
            if (!isFirstSyncDone) {
                return
            }

            val syncFrequencyMillis = SettingsStore.getSyncFrequencyMillis()
            // A frequency of 0 turns periodic sync off entirely.
            if (syncFrequencyMillis == 0L) {
                return
            }

            enqueueDelayedSync(context, syncFrequencyMillis)
        }

        @SuppressLint("WrongThread")
        @AnyThread
        fun scheduleSyncMaybeDeferred(context: Context, scheduleOnlyIfNoPendingSyncs: Boolean) {
            if (!scheduleOnlyIfNoPendingSyncs) {
                scheduleSync(context)
                return
            }

            val task = Runnable {
                if (!WorkerManagerUtils.hasPendingWork(context, contactsSyncTag)) {
                    scheduleSync(context)
                }
            }

            // The pending-work lookup is moved off the main thread; on any other thread it runs
            // inline on the caller.
            if (DeviceInfo.isMainThread()) {
                BackgroundExecutors.executor.execute(task)
            } else {
                task.run()
            }
        }

        /**
         * Schedules contact sync in given time from now in seconds
         * @param scheduleTimeFromNowInSeconds after how many seconds to sync
         * @return -1 if first sync is not done yet, otherwise, returns the delay after which the sync
         * will be started (in milliseconds)
         */
        @JvmOverloads
        fun scheduleSyncInSeconds(context: Context, @IntRange(from = 30) scheduleTimeFromNowInSeconds: Long = 30L): Long {
            // The default 30 s becomes 30000 ms; smaller values still end up at 30000 ms through
            // the floor in enqueueDelayedSync.
            val isFirstSyncDone = PrefsStore.hasSynced
            return if (isFirstSyncDone) {
                enqueueDelayedSync(context, scheduleTimeFromNowInSeconds * 1000L)
            } else {
                -1 // indicates scheduling request failed
            }
        }

        fun enqueueDelayedSync(context: Context, scheduleTimeFromNowInMs: Long): Long {
            val isOnlyWifi = SettingsStore.isSyncOnlyOnWifi()
            val isCharging = SettingsStore.isSyncOnlyWhileCharging()

            val workManager = WorkManager.getInstance(context)

            // Floors the delay at 30 s: a 10000 ms request is queued for 30000 ms, and that
            // floored value is returned.
            val nextSyncRunInMs = scheduleTimeFromNowInMs.coerceAtLeast(30000L)

            val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .addTag(contactsSyncTag)
                .apply {
                    setInputData(Data.Builder()
                        .putBoolean("extra_is_background", true)
                        .build()
                    )

                    setConstraints(Constraints.Builder()
                        .setRequiredNetworkType(if (isOnlyWifi) NetworkType.UNMETERED else NetworkType.CONNECTED)
                        .setRequiresCharging(isCharging)
                        .build()
                    )

                    setInitialDelay(nextSyncRunInMs, TimeUnit.MILLISECONDS)
                }
                .build()

            // REPLACE cancels any unfinished work under this name before queuing the new request.
            workManager.enqueueUniqueWork(contactsSyncTag, ExistingWorkPolicy.REPLACE, request)
            return nextSyncRunInMs
        }

        fun enqueueManualSync(context: Context, syncPoint: SyncPoint?) {
            val workManager = WorkManager.getInstance(context)

            // Manual syncs get no constraints or delay, so they run as soon as WorkManager allows
            // and also replace any pending background sync.
            val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .addTag(contactsSyncTag)
                .apply {
                    setInputData(Data.Builder()
                        .apply {
                            putBoolean("extra_is_background", false)
                            // A null syncPoint leaves the key absent, which doWork reads as no
                            // restore point.
                            if (syncPoint != null) {
                                putString("extra_sync_point", syncPoint.name)
                            }
                        }
                        .build()
                    )
                }
                .build()

            workManager.enqueueUniqueWork(contactsSyncTag, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
