/*
 * Retrofit endpoint that posts a configuration report and emits the server's reply.
 */
package me.sync.phone_call_recording_library.data.remote.web_service

import io.reactivex.Single
import me.sync.phone_call_recording_library.data.remote.web_service.request.DCReportConfigWithSuccessIndicatorRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigWebService {

    /**
     * Emits one reply per call; a nonzero error_code still arrives as a value, so check isSuccess.
     */
    @POST("call_recording/report_configuration")
    fun reportConfigWithSuccessIndicator(@Body request: DCReportConfigWithSuccessIndicatorRequest):
            Single<BaseDCResponse>

}
