/*
 * Background job that reports one experiment event (experiment id, version, variant, action, value
 * and tag) to the experiments web service. The six values travel in a Serializable params object
 * handed to JobCompat. prepareLollipopJobBuilder attaches that object to a JobInfo builder aimed
 * at JobTaskService, and executeTask reads it through getJobParameters and sends a
 * DCTrackExperimentRequest built from it.
 */
package com.dormezo.job_task;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dormezo.syncmecore.job_task.BaseJobTaskService;
import com.dormezo.syncmecore.job_task.JobCompat;
import com.dormezo.web_services.smartcloud.experiments.requests.DCTrackExperimentRequest;

import java.io.Serializable;

import unnamed.EntryPointAccess;

public class DormeZoExperimentTrackerJobTask extends JobCompat<DormeZoExperimentTrackerJobTask.DormeZoExperimentTrackerJobTaskParams> {

    public DormeZoExperimentTrackerJobTask(String experimentId, int experimentVersion, int variantId, String action, String value, String tag) {
        this(new DormeZoExperimentTrackerJobTaskParams(experimentId, experimentVersion, variantId, action, value, tag));
    }

    public DormeZoExperimentTrackerJobTask(DormeZoExperimentTrackerJobTaskParams params) {
        super(params);
    }


    /**
     * Runs on a worker thread as annotated; any exception from resolving the entry point or from
     * track becomes RESULT_RESCHEDULE, and RESULT_SUCCESS means only that track returned without
     * throwing.
     */
    @Override
    @WorkerThread
    @NonNull
    public BaseJobTaskService.JobTaskExecutionResult executeTask(Context context) {
        DormeZoExperimentTrackerJobTaskParams taskParams = getJobParameters();

        try {
            EntryPointAccess.getEntryPoint(context)
                    .webServices()
                    .getExperimentsServiceWebService()
                    .track(new DCTrackExperimentRequest(taskParams.experimentId, taskParams.experimentVersion, taskParams.variantId, taskParams.action, taskParams.value, taskParams.tag));

            return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS;
        } catch (Exception e) {
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE;
        }
    }

    /**
     * Immutable holder of the six request values; its fixed serialVersionUID lets a serialized
     * copy read back after a rebuild as long as the fields stay the same.
     */
    public static class DormeZoExperimentTrackerJobTaskParams implements Serializable {
        private static final long serialVersionUID = -3501084517216848830L;

        final String experimentId;
        final int experimentVersion;
        final int variantId;
        final String action;
        final String value;
        final String tag;

        public DormeZoExperimentTrackerJobTaskParams(String experimentId, int experimentVersion, int variantId, String action, String value, String tag) {
            this.experimentId = experimentId;
            this.experimentVersion = experimentVersion;
            this.variantId = variantId;
            this.action = action;
            this.value = value;
            this.tag = tag;
        }
    }

    @NonNull
    @Override
    public IJobTaskType getType() {
        return JobTaskType.DORMEZO_EXPERIMENT_TRACKER;
    }

    /**
     * A minimum latency of 0 and an override deadline of 5000 ms let the job start at once and
     * force it to run within five seconds even if the network requirement is unmet. A persisted
     * job survives a reboot, which requires the RECEIVE_BOOT_COMPLETED permission.
     */
    @NonNull
    @Override
    public JobInfo.Builder prepareLollipopJobBuilder(@NonNull Context context) {
        ComponentName componentName = new ComponentName(context, JobTaskService.class);

        // Every job of this type takes its id from getType().getJobId(), and JobScheduler replaces
        // a pending job when another one with the same id is scheduled.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(getType().getJobId(), componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        BaseJobTaskService.prepareJobBuilderToPutParameters(jobInfoBuilder, getJobParameters());

        return jobInfoBuilder;
    }

}
