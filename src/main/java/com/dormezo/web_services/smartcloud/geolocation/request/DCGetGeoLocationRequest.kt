/*
 * Request body whose query property Gson serializes under the JSON key ip.
 */
package com.dormezo.web_services.smartcloud.geolocation.request

import com.google.gson.annotations.SerializedName

data class DCGetGeoLocationRequest(@SerializedName("ip") val query: String)
