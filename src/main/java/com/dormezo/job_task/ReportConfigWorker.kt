/*
 * Reports one remote-config value to a web service as background work, retrying until the service
 * reports success. schedule packs the config name and value into the work's input data and
 * enqueues a one-time request for the worker class tied to that config key, which runs only on a
 * connected network. When the work runs, execute calls the subclass's makeRequest. The two
 * subclasses read the name and value back, cast the value to Boolean or Int, and send it with the
 * device maker, model and SDK level.
 */
package com.dormezo.job_task

import android.content.Context
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dormezo.general.enums.WorkerType
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.config.request.DCReportConfigRequest
import unnamed.RemoteConfigPrefs
import unnamed.EntryPointAccess

abstract class ReportConfigWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {
    companion object {
        const val CONFIG_VALUE_KEY = "config_value_key"
        const val CONFIG_NAME_KEY = "config_name_key"

        @JvmStatic
        fun <T> schedule(context: Context, config: RemoteConfigPrefs.ConfigKey, value: T) {
            // Data accepts only the value types it supports, so an unsupported T throws here at
            // scheduling time. The type must also match the cast done by config.workerClass.
            val inputData = Data.Builder().putAll(mapOf(CONFIG_NAME_KEY to config.value, CONFIG_VALUE_KEY to value)).build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            WorkManager.getInstance(context)
                    .enqueue(OneTimeWorkRequest.Builder(config.workerClass).addTag(TAG).setInputData(inputData).setConstraints(constraints).build())
        }

        private val TAG = WorkerType.REPORT_CONFIG.tag
    }

    @WorkerThread
    override fun execute(): Result {
        // Any exception, such as a missing key or a failed cast in a subclass, becomes null and so
        // leads to a retry.
        val baseResponse = try {
            makeRequest()
        }catch (e: Exception){
            null
        }
        val isSucceed = baseResponse?.isSuccess() == true

        return if (isSucceed) Result.success() else Result.retry()
    }

    @WorkerThread
    abstract fun makeRequest(): BaseDCResponse?

    class ReportBooleanConfigWorker(context: Context, workerParams: WorkerParameters) : ReportConfigWorker(context, workerParams) {
        @WorkerThread
        override fun makeRequest(): BaseDCResponse? {
            val configName = inputData.getString(CONFIG_NAME_KEY)!!
            // This cast throws if schedule was given a non-Boolean value, and execute turns that
            // into a retry.
            val configValue = inputData.keyValueMap[CONFIG_VALUE_KEY]!! as Boolean

            return EntryPointAccess.getEntryPoint(applicationContext).smartCloudServiceWebservice().configWebService.reportConfig(DCReportConfigRequest(configName, configValue, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT))
        }
    }

    class ReportIntegerConfigWorker(context: Context, workerParams: WorkerParameters) : ReportConfigWorker(context, workerParams) {
        @WorkerThread
        override fun makeRequest(): BaseDCResponse? {
            val configName = inputData.getString(CONFIG_NAME_KEY)!!
            // This cast throws if schedule was given a non-Int value.
            val configValue = inputData.keyValueMap[CONFIG_VALUE_KEY]!! as Int

            return EntryPointAccess.getEntryPoint(applicationContext).smartCloudServiceWebservice().configWebService.reportConfig(DCReportConfigRequest(configName, configValue, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT))
        }
    }
}
