/*
 * Gson request body for fetching experiments: a level and the client's current experiments, under
 * snake_case JSON keys.
 */
package com.dormezo.web_services.smartcloud.experiments.requests

import com.google.gson.annotations.SerializedName

data class DCGetExperimentsRequest(

    @SerializedName("level")
    val level: Int,

    @SerializedName("current_experiments")
    val currentExperiments: List<DCCurrentExperiment>
)
