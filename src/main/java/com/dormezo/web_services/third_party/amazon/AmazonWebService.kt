/*
 * Retrofit GET that returns the parsed product list directly, so it blocks its caller and belongs
 * off the main thread.
 */
package com.dormezo.web_services.third_party.amazon

import androidx.annotation.WorkerThread
import com.dormezo.web_services.third_party.amazon.responses.DCInAppProducts
import retrofit2.http.GET

interface AmazonWebService {
    /**
     * A full URL here bypasses the Retrofit base URL.
     */
    @GET("https://assets.example/mobile/android/inapp_products.json")
    @WorkerThread
    fun getInAppProducts(): DCInAppProducts
}
