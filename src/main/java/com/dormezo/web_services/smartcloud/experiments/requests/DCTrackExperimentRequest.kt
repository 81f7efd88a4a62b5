/*
 * Gson request body that reports one event for an experiment variant. With Gson's default
 * settings, any nullable string left null is left out of the JSON.
 */
package com.dormezo.web_services.smartcloud.experiments.requests

import com.google.gson.annotations.SerializedName

data class DCTrackExperimentRequest(

    @SerializedName("experiment_id")
    val experimentId: String?,

    @SerializedName("experiment_version")
    val experimentVersion: Int,

    @SerializedName("variant_id")
    val variantId: Int,

    @SerializedName("action")
    val action: String?,

    @SerializedName("extra_value")
    val extraValue: String?,

    @SerializedName("tag")
    val tag: String?
)
