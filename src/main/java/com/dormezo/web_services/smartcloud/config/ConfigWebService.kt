/*
 * Declares the Retrofit POST calls for reading device-specific remote configs and for sending a
 * vote on one config value.
 */
package com.dormezo.web_services.smartcloud.config

import androidx.annotation.WorkerThread

import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.config.request.DCGetConfigsRequest
import com.dormezo.web_services.smartcloud.config.request.DCReportConfigRequest
import com.dormezo.web_services.smartcloud.config.response.DCRemoteConfigsResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigWebService {
    @WorkerThread
    @POST("config/android")
    fun getConfigs(@Body request: DCGetConfigsRequest): DCRemoteConfigsResponse

    /**
     * Like getConfigs, this returns the parsed response directly and is marked for worker threads
     * only.
     */
    @WorkerThread
    @POST("config/android/vote")
    fun reportConfig(@Body request: DCReportConfigRequest): BaseDCResponse
}
