/*
 * The reply to an SMS check: the shared error code and description, plus a result that stays null
 * when the server sends none.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class CheckSmsResponse(
        @SerializedName("result")
        val result: CheckSmsResult? = null,

        @SerializedName("error_code")
        override val errorCode: Int,

        @SerializedName("error_description")
        override val errorDescription: String?) : ICallerIdResponse
