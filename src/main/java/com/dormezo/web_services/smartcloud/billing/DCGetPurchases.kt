package com.dormezo.web_services.smartcloud.billing

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.smartcloud.billing.response.ServerPurchaseResponse

/**
 * The purchases list is null when the key is absent; error fields come from BaseDCResponse.
 */
data class DCGetPurchases(
    @SerializedName("purchases")
    private val mGetPurchaseResponses: List<ServerPurchaseResponse>?
) : BaseDCResponse()
