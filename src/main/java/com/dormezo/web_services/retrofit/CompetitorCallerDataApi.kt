package com.dormezo.web_services.retrofit

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * API for sending caller id data from competitor providers to the server.
 */
interface CompetitorCallerDataApi {

    /**
     * Suspending call that sends all provider items in one body under providers_data.
     */
    @POST("caller_id/send_caller_id_provider_data")
    suspend fun sendCompetitorCallerData(@Body request: CompetitorCallerDataRequest): CompetitorCallerDataResponse
}
