package com.dormezo.web_services.smartcloud.geolocation

import androidx.annotation.WorkerThread
import com.dormezo.web_services.smartcloud.geolocation.request.DCGetGeoLocationRequest
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse
import unnamed.Body
import unnamed.Header
import unnamed.MethodLabel

interface GeoLocationApi {
    /**
     * This is a blocking call and must stay off the main thread. The IP goes in the body; the app
     * id, version and UUID are sent as headers.
     */
    @MethodLabel("https://apiservices.example/api/v1/geolocation/ipinfo")
    @WorkerThread
    fun getGeoLocation(@Body request: DCGetGeoLocationRequest, @Header("X-Dormezo-App-Id") appId: String, @Header("X-Dormezo-App-Version") appVersion: String, @Header("X-Dormezo-App-UUID") uuid: String): DCGetGeoLocationResponse
}
