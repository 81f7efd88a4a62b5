/*
 * Runs scheduled jobs by rebuilding a JobCompat task from the job's extras and executing it on a
 * new thread. prepareJobBuilderToPutParameters stores the parameters as Gson JSON with a run count
 * of 1. onStartJob asks the subclass for the task and parameter classes by job id, deserializes
 * the JSON, builds the task reflectively and hands it to executeJob. executeJob reports completion
 * to the system and drives retries.
 */
package com.dormezo.syncmecore.job_task;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.BaseBundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import unnamed.Logger;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public abstract class BaseJobTaskService extends JobService {
    private static final String JOB_JSON_PARAMS = "JOB_JSON_PARAMS";
    private static final String CURRENT_RUN_NUMBER = "CURRENT_RUN_NUMBER";


    public enum JobTaskExecutionResult {
        RESULT_SUCCESS,
        RESULT_RESCHEDULE
    }

    // With null parameters no extras are set, so onStartJob later uses the task's no-argument
    // constructor and the run count reads as 0.
    public static void prepareJobBuilderToPutParameters(JobInfo.Builder lollipopJobBuilder, Object jobParameters) {
        if (jobParameters == null)
            return;

        final PersistableBundle jobExtras = new PersistableBundle();
        ((BaseBundle) jobExtras).putString(JOB_JSON_PARAMS, new Gson().toJson(jobParameters));
        ((BaseBundle) jobExtras).putInt(CURRENT_RUN_NUMBER, 1);
        lollipopJobBuilder.setExtras(jobExtras);
    }

    @NonNull
    protected abstract Class<?> getJobTaskParamsById(int jobId);

    @NonNull
    protected abstract Class<? extends JobCompat> getJobTaskClassById(int jobId);


    protected void executeJob(final JobCompat jobTask, final JobParameters params) {
        new Thread() {
            @Override
            public void run() {
                // Starts as reschedule, so a task that throws is treated like one asking for a
                // retry.
                JobTaskExecutionResult result = JobTaskExecutionResult.RESULT_RESCHEDULE;
                try {
                    result = jobTask.executeTask(getApplicationContext());
                } catch (Exception e) {
                }

                switch (result) {
                    case RESULT_SUCCESS: {
                        jobFinished(params, false);
                        break;
                    }
                    case RESULT_RESCHEDULE: {
                        int currentRunXTime = params.getExtras().getInt(CURRENT_RUN_NUMBER);

                        // Below getRetryLimit the count in the extras is raised by one and a
                        // reschedule is requested; at or above it the job ends. With limit 20, a
                        // count of 19 reschedules as 20, while a count of 20 ends.
                        if (currentRunXTime < jobTask.getRetryLimit()) {
                            params.getExtras().putInt(CURRENT_RUN_NUMBER, ++currentRunXTime);
                            jobFinished(params, true);
                        } else
                            jobFinished(params, false);

                        break;
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        int jobId = params.getJobId();
        Class<? extends JobCompat> taskClass = getJobTaskClassById(jobId);
        Class<?> paramsClass = getJobTaskParamsById(jobId);
        try {
            String paramsJson = params.getExtras().getString(JOB_JSON_PARAMS);
            // The task class needs a public constructor taking exactly the class returned for this
            // id, because getConstructor matches parameter types exactly.
            Object unmarshalledParams = paramsJson == null ? null : new Gson().fromJson(paramsJson, paramsClass);

            JobCompat jobTask = unmarshalledParams == null ?
                    (JobCompat) taskClass.newInstance() :
                    (JobCompat) taskClass.getConstructor(paramsClass).newInstance(unmarshalledParams);

            executeJob(jobTask, params);
        } catch (Exception e) {
            // JSON or reflection failures return false, which tells the system the job is already
            // done.
            Logger.log("couldn't create or launch job. exception: " + e);
            return false;
        }

        // True tells the system work continues on the thread started by executeJob, which calls
        // jobFinished in every branch.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a job it stops.
        return false;
    }
}
