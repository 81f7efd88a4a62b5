/*
 * Gson model of a reply holding just an error code and optional description.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class CompetitorCallerDataResponse(
    @SerializedName("error_code")
    val errorCode: Int = 0,
    @SerializedName("error_description")
    val errorDescription: String? = null
)
