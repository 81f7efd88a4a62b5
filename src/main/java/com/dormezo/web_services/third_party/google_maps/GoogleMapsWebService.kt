/*
 * Retrofit call that geocodes a free-text address, returning the parsed response synchronously.
 */
package com.dormezo.web_services.third_party.google_maps

import androidx.annotation.WorkerThread
import com.dormezo.web_services.third_party.google_maps.response.DCGetCoordinatesByLocationResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleMapsWebService {

    /**
     * The absolute URL bypasses any base URL; address is appended after sensor=false.
     */
    @WorkerThread
    @GET("https://maps.google.com/maps/api/geocode/json?sensor=false")
    fun getCoordinates(@Query("address") locationQuery: String): DCGetCoordinatesByLocationResponse
}
