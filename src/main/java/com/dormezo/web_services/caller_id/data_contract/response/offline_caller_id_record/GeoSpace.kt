/*
 * Holds a location record built from JSON, with country, country code and region, and turns the
 * coords array into separate latitude and longitude values.
 */
package com.dormezo.web_services.caller_id.data_contract.response.offline_caller_id_record

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GeoSpace : Serializable{
    /**
     * longitude, latitude
     */
    @SerializedName(value = "coords")
    val coordinates: Array<Double>? = null

    /**
     * Reads index 1 because coords stores longitude first; getOrNull gives null when the array is
     * absent or has fewer than two entries, and longitude likewise needs at least one.
     */
    val latitude: Double?
        get() = coordinates?.getOrNull(1)

    val longitude: Double?
        get() = coordinates?.getOrNull(0)

    @SerializedName(value = "country")
    val country: String? = null

    @SerializedName(value = "country_code")
    val countryCode: String? = null

    @SerializedName(value = "region")
    val region: String? = null

    companion object {
        private const val serialVersionUID = 662559607257513043L
    }
}
