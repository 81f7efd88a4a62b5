package com.dormezo.web_services.retrofit.model.request

import com.google.gson.annotations.SerializedName

/**
 * Request data (immutable, used for Gson)
 */
data class GetUploadLinkRequest(
        @SerializedName("items")
                val items: List<UploadItem>,
        @SerializedName("sn_type")
                val socialNetworkId: String)
