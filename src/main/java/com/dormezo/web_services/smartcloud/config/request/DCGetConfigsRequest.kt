/*
 * Gson body for config/android that identifies the device by manufacturer, model and numeric OS
 * version.
 */
package com.dormezo.web_services.smartcloud.config.request

import com.google.gson.annotations.SerializedName

data class DCGetConfigsRequest(
    @SerializedName("manufacturer")
    val manufacturer: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("os_version")
    val osVersion: Int,
)
