package unnamed

import io.reactivex.Completable
import me.sync.phone_call_recording_library.data.remote.web_service.ConfigWebService
import me.sync.phone_call_recording_library.data.remote.web_service.request.DCReportConfigWithSuccessIndicatorRequest
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

/**
 * Reports to the server whether a recording configuration (device, SDK level, audio source)
 * worked.
 */
class ConfigRepository(private val configWebService: ConfigWebService) {

    fun reportConfig(featureName: String, config: CallRecordConfig, isWorking: Boolean): Completable =
        configWebService.reportConfigWithSuccessIndicator(
            DCReportConfigWithSuccessIndicatorRequest(
                configName = featureName,
                value = config.audioSource,
                isWorking = isWorking,
                manufacturer = config.manufacturer,
                model = config.model,
                osVersion = config.osSdk
            )
        ).flatMapCompletable { response ->
            if (response.isSuccess) Completable.complete()
            else Completable.error(IllegalStateException("report_configuration failed: $response"))
        }
}
