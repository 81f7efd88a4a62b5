package com.dormezo.web_services.retrofit.model.request

import com.google.gson.annotations.SerializedName

/**
 * Confirm upload request data (immutable, used for Gson)
 */
data class ConfirmUploadRequest(
        @SerializedName("items")
                val items: List<String>,
        @SerializedName("sn_type")
                val socialNetworkId: String)
