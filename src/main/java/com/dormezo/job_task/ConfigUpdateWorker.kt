/*
 * Keeps remote settings fresh through a chain of one-time WorkManager requests. execute loads
 * user-level experiments and fetches configs for this device's manufacturer, model and SDK level,
 * saving them only on success. It then fetches caller-ID themes, enqueues the next run, and asks
 * the sync worker to schedule a sync if none is pending. All scheduling uses unique work under one
 * tag with REPLACE, so only the latest request stays queued.
 */
package com.dormezo.job_task

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dormezo.ab_testing.dormezo_server.ExperimentsManager
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.general.enums.WorkerType
import com.dormezo.sync.sync_engine.SyncWorker
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.web_services.smartcloud.config.request.DCGetConfigsRequest
import unnamed.BackgroundExecutors
import unnamed.EntryPointAccess
import unnamed.Logger as ExceptionLogger
import unnamed.RemoteConfigPrefs
import java.util.concurrent.TimeUnit

/**
 * this worker fetches the config, and update RemoteConfig
 */
class ConfigUpdateWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {


    @WorkerThread
    override fun execute(): Result {
        //update ab testing configs
        ExperimentsManager.loadFromServer(ExperimentsManager.ExperimentLevel.USER)

        // Config fetch errors are logged and swallowed. The theme fetch, the rescheduling and the
        // success result still happen, so a failed fetch does not end the chain.
        try {
            val configs = EntryPointAccess.getEntryPoint(applicationContext).apiComponent.configWebService.getConfigs(DCGetConfigsRequest(Build.MANUFACTURER!!, Build.MODEL!!, Build.VERSION.SDK_INT))
            if (configs.isSuccess) {
                RemoteConfigPrefs.saveRemoteConfigs(configs)
            }
        } catch (throwable: Exception) {
            ExceptionLogger.logThrowable(throwable)
        }

        FullScreenCallerIdResourcesManager.fetchThemesFromServer()

        // Queuing the next run from inside execute is what keeps the refresh repeating. Without
        // this call, no further run is scheduled.
        reschedule(applicationContext, requireCharging = true, requestToRunNow = false)
        SyncWorker.scheduleSyncMaybeDeferred(applicationContext, scheduleOnlyIfNoPendingSyncs = true)

        return Result.success()
    }

    companion object {
        private val TAG = WorkerType.CONFIG_UPDATE.tag
        private const val MIN_TIME_TO_RESCHEDULE_SECONDS: Long = 30

        /**
         * Sets a plain delay in seconds, with no network or charging constraints.
         */
        fun scheduleInSeconds(context: Context, timeFromNowSeconds: Long) {
            val request = OneTimeWorkRequest.Builder(ConfigUpdateWorker::class.java)
                    .addTag(TAG)
                    .setInitialDelay(timeFromNowSeconds, TimeUnit.SECONDS)
                    .build()

            val workManager = WorkerManagerUtils.getWorkManager(context)
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
        }

        fun reschedule(context: Context, requireCharging: Boolean, requestToRunNow: Boolean) {
            val workRequestBuilder = OneTimeWorkRequest.Builder(ConfigUpdateWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.CONNECTED)
                                            .setRequiresCharging(requireCharging)
                                            .build())

            // When requestToRunNow is true, no initial delay is set, so the work runs as soon as
            // network and charging constraints allow.
            if (!requestToRunNow) {
                val intervalMs = TimeUnit.MINUTES.toMillis(ConfigsRemoteFile.configFileUpdateIntervalMinutes)
                val minBackoffMs = Math.max(30_000L, intervalMs)
                // Example: a 60-minute interval gives 3,600,000 ms, so minBackoff is 3,600,000 and
                // the delay is max(3,601,000, 7,199,000) = 7,199,000 ms, about two hours. A zero
                // interval gives minBackoff 30,000 and a delay of 31,000 ms.
                val desiredInitialDelay: Long = Math.max(minBackoffMs, Math.max(minBackoffMs + 1000, intervalMs * 2 - 1000))
                workRequestBuilder.setInitialDelay(desiredInitialDelay, TimeUnit.MILLISECONDS)
            }

            val workRequest = workRequestBuilder.build()
            val workManager = WorkManager.getInstance(context)
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        @UiThread
        fun rescheduleForDebugOnly(context: Context, scheduleTimeFromNowSeconds: Long = MIN_TIME_TO_RESCHEDULE_SECONDS) {
            // The delay is clamped to at least 30 seconds. Scheduling runs off the UI thread,
            // while the toast shows at once.
            val scheduleTimeFromNowSecondsFinal = Math.max(MIN_TIME_TO_RESCHEDULE_SECONDS, scheduleTimeFromNowSeconds)

            BackgroundExecutors.executor.execute { scheduleInSeconds(context, scheduleTimeFromNowSecondsFinal) }
            Toast.makeText(context, "Scheduled in about $scheduleTimeFromNowSecondsFinal seconds", Toast.LENGTH_SHORT).show()
        }
    }
}
