/*
 * Module-internal Gson request body that describes the device by manufacturer, model and an
 * integer OS version, sent under snake_case JSON keys.
 */
package me.sync.phone_call_recording_library.data.remote.web_service.request

import com.google.gson.annotations.SerializedName

internal data class DCGetConfigsRequest constructor(
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("os_version") val osVersion: Int)
