package com.dormezo.web_services.retrofit

import retrofit2.Call as ea1
import retrofit2.http.POST as l4a
import retrofit2.http.Body as yv0

interface CallerIdApi {
    /**
     * hasCallerIdCall hits this same endpoint but returns ea1 instead of suspending.
     */
    @l4a("caller_id/has_caller_id")
    suspend fun hasCallerId(@yv0 request: HasCallerIdRequest): HasCallerIdResponse

    @l4a("cleared/check_sms")
    suspend fun checkSms(@yv0 request: CheckSmsRequest): CheckSmsResponse

    @l4a("caller_id/update_caller_id/android_v2/")
    suspend fun reportCallerName(@yv0 request: ReportCallerNameRequest): ReportCallerNameResponse

    @l4a("caller_id/has_caller_id")
    fun hasCallerIdCall(@yv0 request: HasCallerIdRequest): ea1<HasCallerIdResponse>
}

/**
 * Any code other than 0 and 8203 counts as neither success nor not-found.
 */
val ICallerIdResponse.isNotFoundError
    get() = errorCode == 8203
val ICallerIdResponse.isSuccess
    get() = errorCode == 0
