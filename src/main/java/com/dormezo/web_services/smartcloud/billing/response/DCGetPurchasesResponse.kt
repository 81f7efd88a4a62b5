package com.dormezo.web_services.smartcloud.billing.response

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.web_services.responses.BaseDCResponse

/**
 * The purchases list is null when the key is absent; error fields come from BaseDCResponse.
 */
data class DCGetPurchasesResponse(
    @SerializedName("purchases")
    val getPurchaseResponses: List<ServerPurchaseResponse>?
) : BaseDCResponse()
