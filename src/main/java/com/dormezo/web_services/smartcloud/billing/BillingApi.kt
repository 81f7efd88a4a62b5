/*
 * Retrofit interface, called from a coroutine, that POSTs a GetPurchasesRequest as the body to
 * purchases/get_purchases.
 */
package com.dormezo.web_services.smartcloud.billing

import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import com.dormezo.web_services.smartcloud.billing.response.DCGetPurchasesResponse

interface BillingApi {

    @o_2("purchases/get_purchases")
    suspend fun getPurchases(@a_2 request: GetPurchasesRequest): DCGetPurchasesResponse?

}
