/*
 * Base for a task that schedules itself with JobScheduler and later runs inside
 * BaseJobTaskService. A subclass supplies its type, a JobInfo.Builder and the work in executeTask.
 * schedule builds and submits the JobInfo, and the service recreates the task from the optional
 * parameters object kept here.
 */
package com.dormezo.syncmecore.job_task;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import util.ThemeHelper;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public abstract class JobCompat<T> {
    // Describes a job kind by the same three facts BaseJobTaskService looks up: its id, task class
    // and parameter class.
    public interface IJobTaskType {
        int getJobId();

        @NonNull
        Class<? extends JobCompat> getTaskClassById();

        @NonNull
        Class<?> getJobParamsClass();
    }

    @Nullable
    private final T mJobParameters;

    public JobCompat(@Nullable T jobParameters) {
        mJobParameters = jobParameters;
    }

    protected final long MIN_DEADLINE = 5000L;

    @NonNull
    public abstract IJobTaskType getType();

    @NonNull
    protected abstract JobInfo.Builder prepareLollipopJobBuilder(@NonNull Context context);

    @Nullable
    public T getJobParameters() {
        return mJobParameters;
    }

    @NonNull
    @WorkerThread
    protected abstract BaseJobTaskService.JobTaskExecutionResult executeTask(Context appContext);

    // Sets how many counted runs BaseJobTaskService allows before a task that keeps asking to
    // reschedule is finished for good.
    protected int getRetryLimit() {
        return 20;
    }

    public void schedule(@NonNull Context appContext)
    {
        JobInfo.Builder lollipopJobBuilder = prepareLollipopJobBuilder(appContext);

        JobScheduler jobScheduler = ThemeHelper.getSystemService(appContext, JobScheduler.class);

        jobScheduler.schedule(lollipopJobBuilder.build());
    }
}
