/*
 * Gson reply saying whether a phone has caller id, plus the error fields required by
 * ICallerIdResponse.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class HasCallerIdResponse(
    @SerializedName("has_caller_id")
    val hasCallerId: Boolean? = null,
    @SerializedName("error_code")
    override val errorCode: Int,
    @SerializedName("error_description")
    override val errorDescription: String?) : ICallerIdResponse
