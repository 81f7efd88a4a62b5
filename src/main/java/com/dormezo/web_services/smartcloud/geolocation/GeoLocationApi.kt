/*
 * Retrofit declaration of a POST that sends an IP lookup body plus three app headers and returns
 * the parsed geolocation.
 */
package com.dormezo.web_services.smartcloud.geolocation

import androidx.annotation.WorkerThread
import com.dormezo.web_services.smartcloud.geolocation.request.DCGetGeoLocationRequest
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GeoLocationApi {
    /**
     * The absolute URL takes the place of Retrofit's base URL, and the return type is the response
     * body itself rather than a Call.
     */
    @POST("https://apiservices.example/api/v1/geolocation/ipinfo")
    @WorkerThread
    fun getGeoLocation(@Body request: DCGetGeoLocationRequest, @Header("X-Dormezo-App-Id") appid: String, @Header("X-Dormezo-App-Version") androidVersion: String, @Header("X-Dormezo-App-UUID") timeinmilliseconds: String): DCGetGeoLocationResponse
}
