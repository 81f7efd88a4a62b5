package com.dormezo.web_services.third_party.google_maps.response

import com.google.gson.annotations.SerializedName

/**
 * The geocode reply: the places matching the address, each with the coordinates of its location.
 */
data class DCGetCoordinatesByLocationResponse(@SerializedName("results") val result: List<Result>?) {

    data class Result(@SerializedName("geometry") val geometry: Geometry?)

    data class Geometry(@SerializedName("location") val location: Location?)

    data class Location(@SerializedName("lat") val latitude: Double,
                        @SerializedName("lng") val longitude: Double)
}
