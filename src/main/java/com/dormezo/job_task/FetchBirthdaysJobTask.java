/*
 * `prepareLollipopJobBuilder` builds the `JobInfo` for `JobTaskService`, which later calls
 * `executeTask` to run the birthday sync against the shared contact store. The job's id comes from
 * its type, it is persisted, and it needs only some network. The job carries no parameter value,
 * hence `Void`.
 */
package com.dormezo.job_task;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresPermission;

import com.dormezo.sync.sync_engine.BirthdaysSyncEngine;
import com.dormezo.sync.sync_engine.SyncDataManager;
import com.dormezo.syncmecore.job_task.BaseJobTaskService;
import com.dormezo.syncmecore.job_task.JobCompat;

/**
 * Job that syncs the contacts' birthdays into the birthdays list; a failed sync (no sync data yet)
 * asks to be rescheduled rather than reporting failure.
 */
public class FetchBirthdaysJobTask extends JobCompat<Void> {

    public FetchBirthdaysJobTask() {
        // No parameter object; `getJobParameters()` yields whatever the base keeps for null.
        super(null);
    }

    @Override
    public JobCompat.IJobTaskType getType() {
        return JobTaskType.FETCH_BIRTHDAYS;
    }

    @RequiresPermission("android.permission.READ_CONTACTS")
    @Override
    public BaseJobTaskService.JobTaskExecutionResult executeTask(Context context) {
        BirthdaysSyncEngine syncEngine = new BirthdaysSyncEngine();
        boolean succeeded = syncEngine.syncBirthdays(SyncDataManager.INSTANCE.getContactStore());
        return succeeded ? BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS : BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JobInfo.Builder prepareLollipopJobBuilder(Context context) {
        ComponentName componentName = new ComponentName(context, JobTaskService.class);
        // Every instance uses the same `FETCH_BIRTHDAYS` job id, so a new schedule replaces a
        // pending one. The 5000 ms override deadline makes the job run within about five seconds
        // even if the network constraint is unmet. Persisting across reboot needs the
        // boot-completed permission.
        final JobInfo.Builder jobBuilder = new JobInfo.Builder(getType().getJobId(), componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000L)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Copies the job parameters into the builder so the service can read them when it runs the
        // task.
        BaseJobTaskService.prepareJobBuilderToPutParameters(jobBuilder, getJobParameters());
        return jobBuilder;
    }

    @Override
    public void schedule(Context context) {
        super.schedule(context);
    }
}
