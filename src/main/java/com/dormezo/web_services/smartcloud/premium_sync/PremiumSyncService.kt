/*
 * Retrofit interface with one blocking POST that fetches premium data for a set of phones.
 */
package com.dormezo.web_services.smartcloud.premium_sync

import androidx.annotation.WorkerThread

import com.dormezo.web_services.smartcloud.premium_sync.request.DCGetPremiumSyncRequest
import com.dormezo.web_services.smartcloud.premium_sync.response.DCGetPremiumSyncResults

import retrofit2.http.Body
import retrofit2.http.POST

interface PremiumSyncService {

    /**
     * Must run off the main thread because the call blocks until the server replies.
     */
    @WorkerThread
    @POST("get_phone_premium_images")
    fun getSyncPremiumData(@Body request: DCGetPremiumSyncRequest): DCGetPremiumSyncResults
}
