/*
 * Downloads a gzip-compressed JSON array of offline caller-ID records from a URL returned by the
 * caller-ID web service, and stores them locally. Each record with a non-blank phone becomes a
 * caller-ID entity, carrying its social-network entries and geo location. Records flagged as big
 * spammers are also collected and written to the top-spammers table. The scheduled job always
 * forces a fresh download and turns any exception into a reschedule. Other callers can pass
 * onlyIfNotFetchedSoFar to reuse the stored top spammers once an earlier fetch has written some.
 */
package com.dormezo.job_task

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context

import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.syncmecore.job_task.JobCompat
import com.dormezo.web_services.caller_id.data_contract.response.DCGetOfflineCallerIdsResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import com.dormezo.web_services.caller_id.data_contract.response.offline_caller_id_record.GeoSpace
import com.dormezo.web_services.caller_id.data_contract.response.offline_caller_id_record.OfflineCallerIdsRecord

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.Logger as ExceptionLogger
import unnamed.FileDownloader
import unnamed.GeoLocation
import unnamed.LogTag
import unnamed.Logger
import unnamed.OfflineCallerIdEntity
import unnamed.PrefsStore
import unnamed.SocialNetworkEntry
import unnamed.TopSpammerEntity

class GetOfflineCallerIdsJobTask : BaseTask<Void?>(null) {

    /**
     * Calls executeImmediately with onlyIfNotFetchedSoFar = false, so the cached-flag shortcut is
     * never used here, and the returned list is discarded. Any exception, such as an invalid
     * response, a download error or a JSON parse error, is logged and yields RESULT_RESCHEDULE so
     * the job framework tries again.
     */
    override fun execute(context: Context): BaseJobTaskService.JobTaskExecutionResult = try {
        GetOfflineCallerIdsJobTask.executeImmediately(onlyIfNotFetchedSoFar = false)
        BaseJobTaskService.JobTaskExecutionResult.RESULT_SUCCESS
    } catch (exception: Exception) {
        ExceptionLogger.logThrowable(exception)
        BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
    }

    override fun getType(): JobCompat.IJobTaskType = JobTaskType.OFFLINE_CALLER_ID

    /**
     * The job id comes from the task type, so rebuilding targets the same scheduled job. It
     * repeats every 7 days (604,800,000 ms), runs only while the device is idle, survives reboots
     * because it is persisted, and accepts any network.
     */
    override fun prepareLollipopJobBuilder(context: Context): JobInfo.Builder {
        val builder = JobInfo.Builder(getType().getJobId(), ComponentName(context, JobTaskService::class.java))
            .setPeriodic(TimeUnit.DAYS.toMillis(7))
            .setRequiresDeviceIdle(true)
            .setPersisted(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        // Parameters are attached after all constraints are set, and the configured builder is
        // then handed back to the job framework.
        BaseJobTaskService.prepareJobBuilderToPutParameters(builder, jobParameters)
        return builder
    }

    companion object {

        @Throws(Exception::class)
        @WorkerThread
        @Synchronized
        fun executeImmediately(onlyIfNotFetchedSoFar: Boolean): List<TopSpammerEntity> {
            Logger.i(LogTag.TOP_SPAMMERS, { logTag })

            // The flag is set only after a non-empty top-spammer write. A download that contains
            // no big spammers therefore leaves it false, and the next call with
            // onlyIfNotFetchedSoFar = true downloads again.
            if (onlyIfNotFetchedSoFar && PrefsStore.areFetchedTopSpammersFromServer) {
                return CallerIdDBManager.getAllTopSpammers()
            }

            val callerIdServerApi = EntryPointAccess.from(App.getInstance()).webServiceManager().callerIdService
            val offlineCallerIdsResponse: DCGetOfflineCallerIdsResponse? = callerIdServerApi.getOfflineCallerIds()

            // A null or unsuccessful response aborts before any download; in the job path this
            // becomes a reschedule.
            if (offlineCallerIdsResponse == null || !offlineCallerIdsResponse.isSuccess()) {
                throw Exception("response is invalid")
            }

            Logger.i(LogTag.TOP_SPAMMERS, { topSpammersResponseMessage(offlineCallerIdsResponse) })

            val offlineCallerIdsUrl: String = offlineCallerIdsResponse.getOfflineCallerIdsUrl()
            val bigSpammers: MutableList<TopSpammerEntity> = ArrayList()
            // Both use blocks close their streams even when parsing throws. Records are pulled
            // from the array one at a time instead of building a full JSON tree, although the
            // resulting entities still accumulate in memory until the end.
            return FileDownloader.downloadStream(offlineCallerIdsUrl).use { document ->
                JsonReader(InputStreamReader(GZIPInputStream(document), StandardCharsets.UTF_8)).use { reader ->
                    reader.beginArray()
                    val gson: Gson = Gson()
                    Logger.i(LogTag.TOP_SPAMMERS, { "getting spammers from url:$offlineCallerIdsUrl" })

                    val offlineNumbers: MutableList<OfflineCallerIdEntity> = ArrayList()
                    while (reader.hasNext()) {
                        // Gson reads exactly the next array element from the shared reader,
                        // leaving it positioned at the following element for hasNext.
                        val offlineCallerIdRecord: OfflineCallerIdsRecord = gson.fromJson(
                            reader,
                            com.dormezo.web_services.caller_id.data_contract.response.offline_caller_id_record.OfflineCallerIdsRecord::class.java
                        )
                        val contactPhone: String? = offlineCallerIdRecord.contactPhone
                        Logger.i(LogTag.DEBUG, { "offlineCallerIdRecord $offlineCallerIdRecord" })

                        // A null or blank phone skips only that record. For example,
                        // "contactPhone":"  " produces one Crashlytics report and no entity, while
                        // the rest of the import continues.
                        if (!contactPhone.isNullOrBlank()) {
                            val offlineCallerId = OfflineCallerIdEntity(
                                rowId = 0L,
                                displayName = offlineCallerIdRecord.contactName,
                                phoneNumber = contactPhone,
                                thumbnailPath = offlineCallerIdRecord.contactPhotoThumbnailUrl,
                                photoPath = offlineCallerIdRecord.contactPhotoUrl,
                                reportedAsSpam = offlineCallerIdRecord.numOfReportedAsSpam,
                                isBigSpammer = offlineCallerIdRecord.isBigSpammer
                            )

                            // A big spammer is stored twice: once as an offline caller ID and once
                            // as a top-spammer entry marked isBlocked = true.
                            if (offlineCallerIdRecord.isBigSpammer) {
                                bigSpammers.add(
                                    TopSpammerEntity(
                                        rowId = 0L,
                                        displayName = offlineCallerIdRecord.contactName,
                                        phoneNumber = contactPhone,
                                        reportedAsSpam = offlineCallerIdRecord.numOfReportedAsSpam,
                                        isBlocked = true
                                    )
                                )
                            }

                            val socialNetworks: List<SocialNetwork?>? = offlineCallerIdRecord.socialNetworks
                            if (!socialNetworks.isNullOrEmpty()) {
                                val socialNetworkEntities: MutableList<SocialNetworkEntry> =
                                    ArrayList(socialNetworks.size)
                                // A null element in the list fails the !! check with a
                                // NullPointerException, which propagates out of executeImmediately
                                // and stops the whole import.
                                for (socialNetwork: SocialNetwork? in socialNetworks) {
                                    socialNetworkEntities.add(
                                        SocialNetworkEntry(
                                            id = 0L,
                                            socialNetworkType = socialNetwork!!.socialNetworkType,
                                            socialNetworkId = socialNetwork.mSocialNetworkId,
                                            idType = socialNetwork.idType,
                                            thumbnail = socialNetwork.thumbnail,
                                            phoneNumber = contactPhone,
                                            firstName = socialNetwork.mFirstName,
                                            middleName = socialNetwork.mMiddleName,
                                            lastName = socialNetwork.mLastName,
                                            profileUrl = socialNetwork.profileUrl,
                                            username = socialNetwork.userName
                                        )
                                    )
                                }
                                // items is assigned only for a non-empty list; otherwise the
                                // entity keeps whatever value its constructor gave it.
                                offlineCallerId.items = socialNetworkEntities
                            }

                            val geoSpace: GeoSpace? = offlineCallerIdRecord.geoLocation
                            if (geoSpace != null) {
                                // The geo location is tied to the same phone number as its parent
                                // entity.
                                offlineCallerId.linkedProfile = GeoLocation(
                                    id = 0L,
                                    phoneNumber = contactPhone,
                                    latitude = geoSpace.latitude,
                                    longitude = geoSpace.longitude,
                                    country = geoSpace.country,
                                    countryCode = geoSpace.countryCode,
                                    region = geoSpace.region
                                )
                            }

                            offlineNumbers.add(offlineCallerId)
                        } else {
                            val errorMessage =
                                "one of the phone numbers of offline-callerID is invalid:\"$contactPhone\" url:$offlineCallerIdsUrl"
                            CrashlyticsHelper.recordException(Exception(errorMessage))
                            Logger.i(LogTag.TOP_SPAMMERS, { errorMessage })
                        }
                    }

                    // Consumes the closing bracket, so a truncated or malformed array throws here
                    // rather than being saved silently.
                    reader.endArray()
                    reader.close()

                    Logger.i(LogTag.DEBUG, { "offlineNumbers $offlineNumbers" })
                    Logger.i(LogTag.TOP_SPAMMERS, { "got ${bigSpammers.size} big spammers out of ${offlineNumbers.size}" })
                    // An empty result, whether from an empty array or from every record having a
                    // blank phone, skips the replace call, so the previously stored table is kept
                    // rather than wiped.
                    if (offlineNumbers.isNotEmpty()) {
                        Logger.i(LogTag.TOP_SPAMMERS, { "done with conversion for replaceOfflineCallerIds size:${offlineNumbers.size}" })
                        CallerIdDBManager.replaceOfflineCallerIds(offlineNumbers)
                    }

                    Logger.i(LogTag.TOP_SPAMMERS, { "done with replaceOfflineCallerIds" })
                    // The database table and the flag are touched only when big spammers exist;
                    // otherwise a new empty list is returned and the flag keeps its prior value.
                    if (bigSpammers.isNotEmpty()) {
                        Logger.i(LogTag.TOP_SPAMMERS, { "GetOfflineCallerIdsJobTask putting ${bigSpammers.size} items into top spammers table - using Room" })
                        CallerIdDBManager.updateTopSpammers(bigSpammers)
                        Logger.i(LogTag.TOP_SPAMMERS, { "GetOfflineCallerIdsJobTask done putting ${bigSpammers.size} items into top spammers table - using Room" })
                        PrefsStore.areFetchedTopSpammersFromServer = true
                        bigSpammers
                    } else {
                        ArrayList()
                    }
                }
            }
        }

        /**
         * Recomputed from the class name on every read and used only as lazy log text.
         */
        private val logTag: String
            get() = GetOfflineCallerIdsJobTask::class.java.simpleName

        private fun topSpammersResponseMessage(offlineCallerIdsResponse: DCGetOfflineCallerIdsResponse): String = "top spammers response $offlineCallerIdsResponse"

    }
}
