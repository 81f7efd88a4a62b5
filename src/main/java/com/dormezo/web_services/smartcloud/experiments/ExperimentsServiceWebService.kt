/*
 * Retrofit interface for the A/B experiment endpoints. One POST sends a level and the client's
 * current experiments and returns the experiments reply. The other POST records a tracking event
 * and returns the base response.
 */
package com.dormezo.web_services.smartcloud.experiments

import androidx.annotation.WorkerThread
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.experiments.requests.DCGetExperimentsRequest
import com.dormezo.web_services.smartcloud.experiments.requests.DCTrackExperimentRequest
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse
import retrofit2.http.POST
import retrofit2.http.Body

interface ExperimentsServiceWebService {
    @WorkerThread
    @POST("ab/get_experiments")
    fun getExperiments(@Body experimentsRequest: DCGetExperimentsRequest): DCGetExperimentsResponse

    @WorkerThread
    @POST("ab/track")
    fun track(@Body trackRequest: DCTrackExperimentRequest): BaseDCResponse
}
