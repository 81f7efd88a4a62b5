/*
 * Gson body carrying the list of purchases sent for reporting.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.Purchase

data class ReportPurchasesRequest(
    @SerializedName("purchases") val purchases: ArrayList<Purchase>,
)
