/*
 * Fetches the server's spam list once, merges spam numbers that are not yet stored into the local
 * caller-id database, and rewrites top-spammer rows for white-listed numbers that are blocked
 * locally. A persisted preference flag makes the work one-shot, so every later call returns
 * success as soon as the flag is set. The job-scheduler path builds a persisted JobInfo that
 * targets JobTaskService, and execute() delegates to the synchronized companion method, which
 * other callers can also invoke directly. Responses that fail or are missing, and any exceptions,
 * return RESULT_RESCHEDULE without setting the flag.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.syncmeapp.App
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.caller_id.data_contract.response.DCGetSpamResponse
import java.util.HashSet
import java.util.Objects
import unnamed.EntryPointAccess
import unnamed.LogCategory
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.SocialNetworkConverter2
import unnamed.TopSpammerEntity

class GetSpamJobTask : BaseTask<Void?>(null) {

    public override fun getType(): JobCompat.IJobTaskType = JobTaskType.GET_SPAM

    /**
     * A minimum latency of 0 and an override deadline of 5000 ms let the job start at once and
     * make the scheduler run it within about five seconds even if its network requirement is not
     * met. The job id comes from getType(), so every schedule of this task uses the same id.
     */
    public override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val serviceComponent = ComponentName(context, JobTaskService::class.java)
        val builder = JobInfo.Builder(getType().getJobId(), serviceComponent)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        // Task parameters are written into the builder before it is returned, so they travel with
        // the scheduled JobInfo.
        BaseJobTaskService.prepareJobBuilderToPutParameters(builder, jobParameters)
        return builder
    }

    @WorkerThread
    public override fun execute(context: Context): JobTaskExecutionResult {
        return executeImmediatelyIfNeeded()
    }

    companion object {
        private fun getTaskResultLogMessage() = "get spam task result"

        /**
         * Bulk form, used only when the local database has no spam rows. It copies each record
         * field by field, and an empty input yields an empty list.
         */
        private fun convertDCGetSpamRecordResponseToSpamCallEntity(responseList: List<DCGetSpamResponse.DCGetSpamRecordResponse>): List<SpamCallEntity> {
            val list: MutableList<SpamCallEntity> = ArrayList()
            for (response in responseList) {
                val spamCall = SpamCallEntity()
                spamCall.name = response.spamContactName
                spamCall.phoneNumber = response.spamContactPhone
                spamCall.thumbnailPath = response.spamContactPhotoThumbnailUrl
                spamCall.photoPath = response.spamContactPhotoUrl
                spamCall.socialNetworks = SocialNetworkConverter2().convertFirst(response.spamContactSocialNetworks)
                list.add(spamCall)
            }
            return list
        }

        /**
         * Single-record form, used while diffing the server list against the local rows.
         */
        private fun convertDCGetSpamRecordResponseToSpamCallEntity(response: DCGetSpamResponse.DCGetSpamRecordResponse): SpamCallEntity {
            val spamCall = SpamCallEntity()
            spamCall.name = response.spamContactName
            spamCall.phoneNumber = response.spamContactPhone
            spamCall.thumbnailPath = response.spamContactPhotoThumbnailUrl
            spamCall.photoPath = response.spamContactPhotoUrl
            spamCall.socialNetworks = SocialNetworkConverter2().convertFirst(response.spamContactSocialNetworks)
            return spamCall
        }

        @WorkerThread
        @Synchronized
        fun executeImmediatelyIfNeeded(): JobTaskExecutionResult {
            if (PrefsStore.areFetchedBlockedFromServer) {
                return JobTaskExecutionResult.RESULT_SUCCESS
            }

            try {
                // The local snapshot is read before the network call, and the diff below compares
                // the server list against that snapshot.
                val spamPhonesInLocalDB = CallerIdDBManager.getAllSpamPhones()

                val callerIdService = EntryPointAccess.get(App.instance).smServicesFacade.callerIdService
                val response = callerIdService.getSpam()

                // A null or unsuccessful response skips every write and falls through to
                // RESULT_RESCHEDULE.
                if (response != null && response.isSuccess) {
                    if (!spamPhonesInLocalDB.isNullOrEmpty()) {
                        val newSpamList: MutableList<SpamCallEntity> = ArrayList()

                        // Phones are compared as exact strings. For example, if the server sends
                        // A, B and C and B is stored locally, only A and C are inserted.
                        for (serverSpam in response.spamPhones) {
                            var exists = false

                            for(localSpam in spamPhonesInLocalDB){
                                if(serverSpam.spamContactPhone == localSpam.phoneNumber){
                                    exists = true
                                    break
                                }
                            }

                            if(!exists){
                                newSpamList.add(convertDCGetSpamRecordResponseToSpamCallEntity(serverSpam))
                            }

                        }

                        if(newSpamList.isNotEmpty()){
                            CallerIdDBManager.addAllSpamPhones(newSpamList)
                        }
                    } else {
                        // With no local rows there is nothing to diff, so the whole server list is
                        // inserted.
                        CallerIdDBManager.addAllSpamPhones(convertDCGetSpamRecordResponseToSpamCallEntity(response.spamPhones))
                    }

                    val whiteList = response.whiteList
                    // This call runs for every successful response, but its returned caller ids
                    // are read only inside the white-list branch.
                    val callerIds = GetOfflineCallerIdsJobTask.executeImmediately(true)
                    if (!whiteList.isNullOrEmpty()) {
                        // White-listed numbers that are blocked locally get their top spammer entries replaced
                        val blockedFromDB = HashSet<String>(callerIds.size)
                        // This collects the phone numbers of locally blocked caller ids.
                        for (callerIdEntity in callerIds) {
                            if (callerIdEntity.isBlocked) {
                                blockedFromDB.add(callerIdEntity.phoneNumber)
                            }
                        }
                        // Despite its name, this set is the intersection of the white-list and the
                        // locally blocked phones. For example, blocked {X, Y} and white-listed {Y,
                        // Z} give {Y}.
                        val blockedFromServer = HashSet<String>(whiteList.size)
                        for (whiteListItem in whiteList) {
                            val phone = whiteListItem.phone
                            if (blockedFromDB.contains(phone)) {
                                blockedFromServer.add(phone)
                            }
                        }
                        // Existing top-spammer rows for these phones are removed first, so the
                        // updated entries built below take their place.
                        CallerIdDBManager.removePhoneNumbersFromTopSpammers(blockedFromServer)
                        val toUpdate: MutableList<TopSpammerEntity> = ArrayList()
                        for (whiteListItem in whiteList) {
                            if (blockedFromServer.contains(whiteListItem.phone)) {
                                toUpdate.add(TopSpammerEntity(0, whiteListItem.name, Objects.requireNonNull(whiteListItem.phone), whiteListItem.reportedAsSpam, false))
                            }
                        }
                        CallerIdDBManager.updateTopSpammers(toUpdate)
                    }

                    // The flag is set only after every database write has finished. If an
                    // exception is thrown earlier, the next run fetches again, and the diff keeps
                    // spam numbers that are already stored from being inserted twice.
                    PrefsStore.areFetchedBlockedFromServer = true
                    return JobTaskExecutionResult.RESULT_SUCCESS
                }
                return JobTaskExecutionResult.RESULT_RESCHEDULE
            } catch (e: Exception) {
                // Every exception is logged and rescheduled, and the flag stays unset.
                Logger.exception(LogCategory.DEBUG, { getTaskResultLogMessage() }, e)
                return JobTaskExecutionResult.RESULT_RESCHEDULE
            }

        }
    }
}
