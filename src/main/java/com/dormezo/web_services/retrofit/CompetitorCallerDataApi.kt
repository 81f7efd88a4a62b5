package com.dormezo.web_services.retrofit

import retrofit2.http.Body as BodyParam
import retrofit2.http.POST as MethodLabel2

/**
 * API for sending caller id data from competitor providers to the server.
 */
interface CompetitorCallerDataApi {

    /**
     * Suspending call that sends all provider items in one body under providers_data.
     */
    @MethodLabel2("caller_id/send_caller_id_provider_data")
    suspend fun sendCompetitorCallerData(@BodyParam request: CompetitorCallerDataRequest): CompetitorCallerDataResponse
}
