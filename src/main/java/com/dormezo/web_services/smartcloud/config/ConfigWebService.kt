package com.dormezo.web_services.smartcloud.config

import androidx.annotation.WorkerThread

import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.config.request.DCGetConfigsRequest
import com.dormezo.web_services.smartcloud.config.request.DCReportConfigRequest
import com.dormezo.web_services.smartcloud.config.response.DCRemoteConfigsResponse

import retrofit2.http.Body as BodyParam
import retrofit2.http.POST as EndpointPath

interface ConfigWebService {
    /**
     * These calls block until the response arrives, so they must not run on the main thread.
     */
    @WorkerThread
    @EndpointPath("config/android")
    fun getConfigs(@BodyParam request: DCGetConfigsRequest): DCRemoteConfigsResponse

    /**
     * Sends the same device fields as getConfigs, plus one feature and its value.
     */
    @WorkerThread
    @EndpointPath("config/android/vote")
    fun reportConfig(@BodyParam request: DCReportConfigRequest): BaseDCResponse
}
