/*
 * Background job that sends email invitations through the invitations web service. The caller
 * packs the user's details, the invite list and the originating screen into
 * EmailInviteFriendsJobTaskParams. prepareLollipopJobBuilder stores those params in a persisted
 * JobInfo that needs a network, and execute reads them back, filters the list and sends one
 * request. Its result tells the job service whether to finish or reschedule.
 */
package com.dormezo.job_task;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.dormezo.general.enums.PreInviteFriendsScreen;
import com.dormezo.invitations.EmailManager;
import com.dormezo.syncmeapp.config.settings.prefs.InvitationPreferences;
import com.dormezo.syncmecore.log.ExceptionLogger;
import com.dormezo.syncmecore.job_task.BaseJobTaskService;
import com.dormezo.syncmecore.job_task.JobCompat;
import com.dormezo.web_services.responses.BaseDCResponse;
import com.dormezo.web_services.smartcloud.SMServicesFacade;
import com.dormezo.web_services.smartcloud.invitations.requests.DCSendEmailInvitesRequest;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class EmailInviteFriendsJobTask extends BaseTask<EmailInviteFriendsJobTask.EmailInviteFriendsJobTaskParams> {

    public EmailInviteFriendsJobTask(EmailInviteFriendsJobTaskParams jobTaskParams) {
        super(jobTaskParams);
    }

    @Override
    public BaseJobTaskService.JobTaskExecutionResult execute(Context context) {
        EmailInviteFriendsJobTaskParams params = getJobParameters();
        Collection<EmailManager.EmailInvite> emailsToSendInvitationsTo = params.emailsToSendInvitationsTo;
        PreInviteFriendsScreen preInviteFriendsScreen = params.preInviteFriendsScreen;

        EmailManager.MyDetails currentUserDetails = params.currentUserDetails;

        // A missing details object is treated like a missing email, so the check below ends the
        // job.
        String currentUserEmail = currentUserDetails == null ? null : currentUserDetails.email;

        //validate input
        boolean validInput = !(emailsToSendInvitationsTo == null || TextUtils.isEmpty(currentUserEmail));
        // Returns success rather than reschedule, since a retry would read the same stored
        // parameters and fail the same way.
        if (!validInput)
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS;

        //remove empty emails and the current user's own email
        Iterator<EmailManager.EmailInvite> emailInviteIterator = emailsToSendInvitationsTo.iterator();
        // Removal goes through the iterator, which edits the collection held in params in place
        // and avoids ConcurrentModificationException; the collection must support remove.
        while (emailInviteIterator.hasNext()) {
            EmailManager.EmailInvite emailInvite = emailInviteIterator.next();
            String email = emailInvite.getEmail();
            // The comparison is exact and case-sensitive. With an empty address, the user's own
            // address and one other address in the list, only the other one is left.
            if (TextUtils.isEmpty(email) || email.equals(currentUserEmail))
                emailInviteIterator.remove();
        }
        // An empty list after filtering also counts as done, so no request is sent.
        if (emailsToSendInvitationsTo.size() == 0)
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS;

        try {
            // Locale.getDefault().toString() gives a form like en_US. name() throws
            // NullPointerException if preInviteFriendsScreen is null, and the catch below turns
            // that into a reschedule.
            BaseDCResponse response = SMServicesFacade.getINSTANCE().getInvitationsWebService().sentEmailInvite(new DCSendEmailInvitesRequest(currentUserDetails, emailsToSendInvitationsTo,
                    Locale.getDefault().toString(), preInviteFriendsScreen.name()));
            // The flag is set as soon as the call returns and before the response is checked, so
            // it is also true when the job reschedules after a failed response.
            InvitationPreferences.INSTANCE.setHasSentEmailInvites(true);

            if (response == null || !response.isSuccess()) {
                return BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE;
            } else {
                return BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE;
        }
    }

    @Override
    public JobCompat.IJobTaskType getType() {
        return JobTaskType.EMAIL_INVITE_FRIENDS;
    }

    @Override
    public JobInfo.Builder prepareLollipopJobBuilder(Context context) {
        ComponentName componentName = new ComponentName(context, JobTaskService.class);

        // The job id comes from the task type. The job may run at once (latency 0) and must run
        // within 5000 ms. It survives a reboot and needs some network connection.
        JobInfo.Builder jobInfo = new JobInfo.Builder(getType().getJobId(), componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // Attaches the params to the builder; this is why the params class and everything it holds
        // must be Serializable.
        BaseJobTaskService.prepareJobBuilderToPutParameters(jobInfo, getJobParameters());

        return jobInfo;
    }

    /**
     * All fields are final and set once. MyDetails, the collection and its EmailInvite elements
     * must also serialize for the job to be stored.
     */
    public static class EmailInviteFriendsJobTaskParams implements Serializable {

        private final EmailManager.MyDetails currentUserDetails;
        private final Collection<EmailManager.EmailInvite> emailsToSendInvitationsTo;
        private final PreInviteFriendsScreen preInviteFriendsScreen;

        public EmailInviteFriendsJobTaskParams(
                EmailManager.MyDetails currentUserDetails,
                Collection<EmailManager.EmailInvite> emailsToSendInvitationsTo, PreInviteFriendsScreen preInviteFriendsScreen) {
            this.currentUserDetails = currentUserDetails;
            this.emailsToSendInvitationsTo = emailsToSendInvitationsTo;
            this.preInviteFriendsScreen = preInviteFriendsScreen;
        }
    }
}
