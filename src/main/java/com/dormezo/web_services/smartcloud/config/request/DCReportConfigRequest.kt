/*
 * Gson body for the config vote: a feature name and its value, plus the device fields also sent
 * when fetching configs. Because value is Any, Gson writes whatever type is passed in.
 */
package com.dormezo.web_services.smartcloud.config.request

import com.google.gson.annotations.SerializedName

data class DCReportConfigRequest(
    @SerializedName("feature")
    val feature: String,
    @SerializedName("value")
    val value: Any,
    @SerializedName("manufacturer")
    val manufacturer: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("os_version")
    val osVersion: Int,
)
