/*
 * Declares Retrofit POST endpoints for caller-id lookup, SMS checking and caller-name reporting,
 * mostly as suspend functions. It also adds extension properties that classify a response by its
 * numeric error code.
 */
package com.dormezo.web_services.retrofit

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Body

interface CallerIdApi {
    /**
     * hasCallerIdCall hits this same endpoint but returns Call instead of suspending.
     */
    @POST("caller_id/has_caller_id")
    suspend fun hasCallerId(@Body request: HasCallerIdRequest): HasCallerIdResponse

    @POST("cleared/check_sms")
    suspend fun checkSms(@Body request: CheckSmsRequest): CheckSmsResponse

    @POST("caller_id/update_caller_id/android_v2/")
    suspend fun reportCallerName(@Body request: ReportCallerNameRequest): ReportCallerNameResponse

    @POST("caller_id/has_caller_id")
    fun hasCallerIdCall(@Body request: HasCallerIdRequest): Call<HasCallerIdResponse>
}

/**
 * Error code 8203 means not found and 0 means success, so any other code counts as neither.
 */
val ICallerIdResponse.isNotFoundError
    get() = errorCode == 8203
val ICallerIdResponse.isSuccess
    get() = errorCode == 0
