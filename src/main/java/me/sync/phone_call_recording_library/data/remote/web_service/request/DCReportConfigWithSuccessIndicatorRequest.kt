/*
 * JSON body for a configuration report, pairing a setting's name and value with whether it worked
 * and the device's manufacturer, model and OS version.
 */
package me.sync.phone_call_recording_library.data.remote.web_service.request

import com.google.gson.annotations.SerializedName

data class DCReportConfigWithSuccessIndicatorRequest(

    @SerializedName(value = "feature")
    private val configName: String,

    @SerializedName(value = "value")
    private val value: Int,

    @SerializedName(value = "is_working")
    private val isWorking: Boolean,

    @SerializedName(value = "manufacturer")
    private val manufacturer: String,

    @SerializedName(value = "model")
    private val model: String,

    @SerializedName(value = "os_version")
    private val osVersion: Int
)
