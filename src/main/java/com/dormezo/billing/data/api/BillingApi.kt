/*
 * Declares the Retrofit POST endpoints for reporting purchases, fetching purchases and granting
 * gifts. Each suspend function sends its request object as the body and returns the parsed
 * response type.
 */
package com.dormezo.billing.data.api

import androidx.annotation.WorkerThread
import retrofit2.http.Body
import retrofit2.http.POST as MethodLabel

interface BillingApi {
    @MethodLabel("purchases/report_purchases/android_v2/")
    @WorkerThread
    suspend fun reportPurchaseV2(@Body request: ReportPurchasesRequest): DCReportPurchaseResponseV2

    @MethodLabel("purchases/get_purchases/android_v2/")
    @WorkerThread
    suspend fun getPurchasesV2(@Body request: GetPurchasesRequest): DCGetPurchasesResponseV2

    @MethodLabel("purchases/grant_gift/")
    @WorkerThread
    suspend fun grantGift(@Body request: GrantGiftRequest): DCGrantGiftResponse
}
