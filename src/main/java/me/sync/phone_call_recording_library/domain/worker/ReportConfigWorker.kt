package me.sync.phone_call_recording_library.domain.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig
import unnamed.ReportStatus
import unnamed.ServiceFactory4

/**
 * Sends one recording result (CallRecordReporter) to the server once the device is online;
 * a failed request is retried by WorkManager.
 */
class ReportConfigWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val data = inputData
        val config = CallRecordConfig(
            data.getLong(KEY_ID, 0),
            ReportStatus.NOT_REPORTED,
            data.getString(KEY_MANUFACTURER) ?: return Result.failure(),
            data.getString(KEY_MODEL) ?: return Result.failure(),
            data.getInt(KEY_OS_SDK, 0),
            data.getInt(KEY_AUDIO_SOURCE, 0)
        )
        val featureName = data.getString(KEY_FEATURE) ?: return Result.failure()
        return try {
            ServiceFactory4.provideRepository()
                .reportConfig(featureName, config, data.getBoolean(KEY_IS_SUCCESS, false))
                .blockingAwait()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        private const val KEY_FEATURE = "feature"
        private const val KEY_ID = "id"
        private const val KEY_MANUFACTURER = "manufacturer"
        private const val KEY_MODEL = "model"
        private const val KEY_OS_SDK = "os_sdk"
        private const val KEY_AUDIO_SOURCE = "audio_source"
        private const val KEY_IS_SUCCESS = "is_success"

        fun scheduleWorker(context: Context, featureName: String, config: CallRecordConfig, isSuccess: Boolean) {
            val request = OneTimeWorkRequestBuilder<ReportConfigWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(
                    workDataOf(
                        KEY_FEATURE to featureName,
                        KEY_ID to config.id,
                        KEY_MANUFACTURER to config.manufacturer,
                        KEY_MODEL to config.model,
                        KEY_OS_SDK to config.osSdk,
                        KEY_AUDIO_SOURCE to config.audioSource,
                        KEY_IS_SUCCESS to isSuccess
                    )
                )
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
