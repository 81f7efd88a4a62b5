/*
 * Gson-mapped geolocation result typed as a BaseDCResponse; every field is nullable, so any key
 * missing from the JSON leaves that property null.
 */
package com.dormezo.web_services.smartcloud.geolocation.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

data class DCGetGeoLocationResponse(@SerializedName("ip") val ip: String?,
                               @SerializedName("country_code") val countryCode: String?,
                               @SerializedName("country_name") val countryName: String?,
                               @SerializedName("region_code") val regionCode: String?,
                               @SerializedName("region_name") val regionName: String?,
                               @SerializedName("latitude") val latitude: Double?,
                               @SerializedName("longitude") val longitude: Double?) : BaseDCResponse()
