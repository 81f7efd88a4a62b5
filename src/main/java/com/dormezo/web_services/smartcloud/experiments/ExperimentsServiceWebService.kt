package com.dormezo.web_services.smartcloud.experiments

import androidx.annotation.WorkerThread
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.experiments.requests.DCGetExperimentsRequest
import com.dormezo.web_services.smartcloud.experiments.requests.DCTrackExperimentRequest
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse
import retrofit2.http.POST as l4a
import retrofit2.http.Body as yv0

interface ExperimentsServiceWebService {
    @WorkerThread
    @l4a("ab/get_experiments")
    fun getExperiments(@yv0 experimentsRequest: DCGetExperimentsRequest): DCGetExperimentsResponse

    @WorkerThread
    @l4a("ab/track")
    fun track(@yv0 trackRequest: DCTrackExperimentRequest): BaseDCResponse
}
