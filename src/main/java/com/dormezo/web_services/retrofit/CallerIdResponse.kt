/*
 * The error code and nullable description that the Caller ID API returns, mapped by Gson.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class CallerIdResponse(
        @SerializedName("error_code")
        override val errorCode: Int,
        @SerializedName("error_description")
        override val errorDescription: String?) : ICallerIdResponse
