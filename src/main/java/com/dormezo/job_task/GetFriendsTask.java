/*
 * Downloads the user's friend lists from the server and hands each network's list to that
 * network's manager so it can restore them. execute makes one getFriends call and maps each
 * entry's type string to a SocialNetworkType and then to an SMSNManager; only managers that
 * implement IServerRestorable receive friends. A thrown exception returns RESULT_RESCHEDULE, and
 * every other path returns RESULT_SUCCESS. On Lollipop and later, the job is built under the job
 * id of GET_FRIENDS, persisted, and needs any network connection.
 */
package com.dormezo.job_task;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import c.g.a.a.f_2;
import c.j.s.b;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.base.api.IServerRestorable;
import com.dormezo.syncmecore.job_task.BaseJobTaskService;
import com.dormezo.syncmecore.job_task.JobCompat;
import com.dormezo.web_services.smartcloud.SMServicesFacade;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCGetFriendsResponse;

public class GetFriendsTask extends BaseTask<Void> {

    public GetFriendsTask() {
        super(null, createPolicy());
    }

    private static f_2 createPolicy() {
        f_2 policy = new f_2(100);
        policy.h();
        policy.g();
        return policy;
    }

    @Override
    public JobCompat.IJobTaskType getType() {
        return JobTaskType.GET_FRIENDS;
    }

    @Override
    public BaseJobTaskService.JobTaskExecutionResult execute(Context context) {
        try {
            DCGetFriendsResponse response = SMServicesFacade.INSTANCE.getGeneralService().getFriends();
            // A response that is not successful still ends in RESULT_SUCCESS, so it is not
            // retried; only thrown exceptions lead to a reschedule.
            if (response.isSuccess()) {
                for (DCGetFriendsResponse.DCFriendsForNetwork dcFriendsForNetwork : response.getData()) {
                    SocialNetworkType socialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(dcFriendsForNetwork.type);
                    SMSNManager SNManager = b.d.a(socialNetworkType);
                    // instanceof is false for null, so a lookup with no manager, like a manager
                    // that cannot restore, silently skips that network's friends.
                    if (SNManager instanceof IServerRestorable) {
                        ((IServerRestorable) SNManager).restore(dcFriendsForNetwork.friends);
                    }
                }
            }
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS;
        } catch (Exception e) {
            com.dormezo.syncmecore.g.b.a(e);
            // An exception thrown partway through the loop also reschedules, so networks restored
            // before it will be restored again on the next run.
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected JobCompat.JobInfoBuilderCreator prepareLollipopJobBuilder() {
        return context -> {
            ComponentName serviceName = new ComponentName(context, JobTaskService.class);
            // With zero latency and a 5000 ms override deadline, JobScheduler may start the job at
            // once and runs it within 5 seconds even if the network constraint is not met;
            // persisted keeps it scheduled across reboots.
            JobInfo.Builder builder = new JobInfo.Builder(getType().getJobId(), serviceName)
                    .setMinimumLatency(0)
                    .setOverrideDeadline(5_000)
                    .setPersisted(true)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            BaseJobTaskService.prepareJobBuilderToPutParameters(builder, getJobParameters());
            return builder;
        };
    }
}
