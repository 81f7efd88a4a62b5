/*
 * Gson-mapped reply to a purchase report: an error code and optional description, plus a
 * per-purchase result list that may be null.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName

data class DCReportPurchaseResponseV2(
    @SerializedName("error_code") override val errorCode: Int = 0,
    @SerializedName("error_description") override val errorDescription: String? = null,

    @SerializedName("purchases") val purchases: List<ReportPurchaseResultV2>? = null,
) : IPurchaseDCResponse
