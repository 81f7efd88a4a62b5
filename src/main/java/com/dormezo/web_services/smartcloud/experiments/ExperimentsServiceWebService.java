package com.dormezo.web_services.smartcloud.experiments;

import androidx.annotation.WorkerThread;

import com.dormezo.web_services.responses.BaseDCResponse;
import com.dormezo.web_services.smartcloud.experiments.requests.DCCurrentExperiment;
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Path;

import java.util.List;

import http.HttpMethod;

@Path("ab")
@EndPoint("https://api.service.example/api")
public interface ExperimentsServiceWebService {
    /**
     * Function for getting the users experiments
     *
     * @param level              the level
     * @param currentExperiments list of currently participating experiments
     * @return an object that contains information about experiments
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_experiments")
    @WorkerThread
    DCGetExperimentsResponse getExperiments(@FormParam("level") int level, @FormParam("current_experiments") List<DCCurrentExperiment> currentExperiments) throws Exception;

    /**
     * Tracks an action on an experiment variant
     *
     * @param experimentId      id of the experiment
     * @param experimentVersion the actual experiment version
     * @param variantId         id of the chosen variant
     * @param action            the tracked action
     * @param extraValue        an extra value
     * @param tag               the tag of the source that was used to send the tracking
     * @return an object with the standard response variables
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("track")
    @WorkerThread
    BaseDCResponse track(@FormParam("experiment_id") String experimentId, @FormParam("experiment_version") int experimentVersion, @FormParam("variant_id") int variantId, @FormParam("action") String action, @FormParam("extra_value") String extraValue, @FormParam("tag") String tag) throws Exception;
}
