/*
 * Single-method contract from a plain IP string to a geolocation result, usable as a lambda.
 */
package com.dormezo.web_services.smartcloud.geolocation

import androidx.annotation.WorkerThread
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse

fun interface GeoLocationWebService {
    @WorkerThread
    fun getGeoLocation(ip: String): DCGetGeoLocationResponse
}
