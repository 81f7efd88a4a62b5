/*
 * Reports an experiment event to three sinks: a Firebase experiment event, a plain Firebase event,
 * and a scheduled background job that carries the same identifiers. ExperimentsManager supplies
 * the current experiment for the event's type, and if it has none, nothing is recorded.
 */
package com.dormezo.ab_testing.dormezo_server;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dormezo.job_task.DormeZoExperimentTrackerJobTask;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse;

public class ExperimentsTracker {


    public static final ExperimentsTracker INSTANCE = new ExperimentsTracker();

    public static void trackExperimentEvent(@NonNull ExperimentEvent event, long amount) {
        ExperimentsManager experimentsManager = ExperimentsManager.INSTANCE;
        DCGetExperimentsResponse.DCExperiment experiment = experimentsManager.getExperiment(event.mExperimentType);
        if (experiment == null) {
            return;
        }

        String experimentId = experiment.getExperimentId();
        int experimentVersion = experiment.version;
        // With experiment id "invite_or_premium", version 3, variant 2 and event code "a1", the
        // aliases are "invite_or_premium_3" and "2_a1", so the plain Firebase event is named
        // "invite_or_premium_3_2_a1".
        String experimentAlias = experimentId + "_" + experimentVersion;

        int variantId = experiment.getVariant().variantId;
        String eventAlias = variantId + "_" + event.mEventName;

        FireBaseAnalytics.INSTANCE.trackExperimentEvent(experimentAlias, eventAlias, amount);

        Bundle firebaseEventBundle = new Bundle();
        firebaseEventBundle.putLong("value", amount);
        FireBaseAnalytics.INSTANCE.trackFirebaseEvent(experimentAlias + "_" + eventAlias, firebaseEventBundle);

        // The job receives the amount as a decimal string, together with the experiment's tag.
        DormeZoExperimentTrackerJobTask dormeZoExperimentTrackerJobTask = new DormeZoExperimentTrackerJobTask(experimentId, experimentVersion, variantId, eventAlias, Long.toString(amount), experiment.tag);
        dormeZoExperimentTrackerJobTask.schedule(App.INSTANCE);
    }

    public static void trackExperimentEvent(@NonNull ExperimentEvent event) {
        // Events without a value are recorded with amount zero.
        trackExperimentEvent(event, 0L);
    }


}
