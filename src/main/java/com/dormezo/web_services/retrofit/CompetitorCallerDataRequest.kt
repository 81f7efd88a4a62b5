package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

/**
 * Request model for sending caller id data from competitor providers to the server.
 */
data class CompetitorCallerDataRequest(
        @SerializedName("providers_data")
        val providersData: List<CompetitorCallerDataRequestItem>
)
