/*
 * Runs as a WorkManager job that may show a missed-call reminder and then schedules its own next
 * one-time run. doWork posts listener registration to the UI thread and then runs doWorkImp. The
 * listeners are the two activity-created LiveData observers, a phone-state collector and a
 * screen-on receiver, and each one latches requestedToStop. doWorkImp checks the feature gate and
 * interruptions, builds the data through prepareMissedCallsData and opens the reminder activity on
 * the UI thread. The companion's rescheduleForNextTime computes the next delay from when the
 * reminder UI was last shown, keeping the two-hour target out of a 23:00 to 08:00 window, and
 * replaces the unique work.
 */
package com.dormezo.job_task.missed_call_reminder

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.activities.after_call.AfterCallActivity
import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.activities.main_activity.fragment_history.domain.GetPhoneToDeviceContactMapUseCase
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity.MissedCallsData
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity.MissedCallsItem
import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.job_task.cancelOldPendingWorkByTag
import com.dormezo.job_task.getPendingWorkersByTag
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.AppScope
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AdPlacement
import unnamed.BackgroundExecutors
import unnamed.BillingEntitlementsInstance
import unnamed.CallLogReader
import unnamed.ContactCache
import unnamed.CrashlyticsHelper
import unnamed.MissedCallReminderScheduler
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SharedPreferencesProvider
import unnamed.ThreadUtils.runOnUiThreadSync as getOnUiThread
import unnamed.isSameDate
import unnamed.nowMillis
import unnamed.ThreadUtils.post as postOnUiThread
import unnamed.ThreadUtils.runOnUiThread

class MissedCallReminderWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    init {
        log("MissedCallReminderWorker CTOR")
    }

    private val workerScope = AppScope.create()

    /**
     * Kept so unregisterCallbacks can cancel the phone-state collection started in
     * registerCallbacks.
     */
    private var phoneCallJob: Job? = null

    private var powerOnOnceBroadcastReceiver: PowerOnOnceBroadcastReceiver? = null
    /**
     * Latched to true through unregisterCallbacks by the activity observers, the phone-state
     * collector and the screen-on receiver. Nothing in this class sets it back to false, so once
     * any of them fires, every later isDuringInterruptions call in this run reports an
     * interruption.
     */
    private var requestedToStop = false

    /**
     * Steps run in order: gate, interruption check, pending-work check, data preparation, a second
     * gate, optional ad load, showing on the UI thread, and finally a forced reschedule.
     */
    @WorkerThread
    private fun doWorkImp(startTime: Long) {
        log("doWorkImp")

        // The gate comes first, so nothing is queried or scheduled on this path when reminding is
        // not allowed.
        if (!MissedCallReminderScheduler.shouldRemind(applicationContext)) {
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_feature_not_allowed")
            return
        }

        // Check if we should interrupt (user interaction detected) instead of showing reminder
        if (rescheduleIfDuringInterruptions()) {
            log("doWorkImp rescheduling due to interruptions (screen interactive, activity created, or phone call in progress)")
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_interrupted")
            return
        }

        val workManager = WorkerManagerUtils.getWorkManager(applicationContext)

        // The helper's result is compared with this run's own id. When it names this very worker,
        // the run ends with no reminder and no new schedule.
        val activeScheduledWorkerRequestId = workManager.cancelOldPendingWorkByTag(
            tag = TAG
        )

        if (activeScheduledWorkerRequestId != null && activeScheduledWorkerRequestId == this.id) {
            return
        }

        // Building the data also stores pending trigger records under a batch id. This is why each
        // later exit that skips showing deletes them by batchId.
        val missedCallsData = prepareMissedCallsData(applicationContext, MissedCallReminderScheduler.TriggerSource.PeriodicOnLockScreen)

        // Any of the three empty conditions means there is nothing to show, and a new run is
        // forced.
        if (missedCallsData == null || missedCallsData.items.isEmpty() || missedCallsData.count == 0) {
            log("no missed calls, so rescheduling")
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_no_missed_calls")
            rescheduleForNextTime(
                context = applicationContext,
                forceScheduleNewWork = true,
                workIdToIgnore = id
            )
            return
        }

        // Re-checked after preparation. If reminding is no longer allowed, the pending records
        // just written for this batch are removed.
        if (!MissedCallReminderScheduler.shouldRemind(applicationContext)) {
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_not_allowed_before_show")
            // Delete the pending trigger records of this batch
            missedCallsData.batchId?.let { batchId ->
                DBProvider.getInstance().getPendingTriggerDao().deleteByBatchTagId(batchId)
            }
            return
        }

        // Load ads only if we are eligible for the call reminder
        val hasRemovedAds = BillingEntitlementsInstance.hasRemovedAds()
        log("found missed calls to show, so now loading ads for it hasRemovedAds?$hasRemovedAds")
        // Ads are requested only for users without the remove-ads entitlement, and only after
        // missed calls worth showing were found.
        if (!hasRemovedAds) {
            runOnUiThread { loadAdsIfPossible(startTime = startTime) }
        }

        // Goes through the UI thread, where isDuringInterruptions is checked once more just before
        // the activity starts.
        runOnUiThread { showMissedCallsReminder(missedCallsData) }

        // A new run is scheduled whether or not the activity actually started. Passing
        // workIdToIgnore keeps this running worker out of the final cancel loop in
        // rescheduleForNextTime.
        if (MissedCallReminderScheduler.shouldRemind(applicationContext)) {
            rescheduleForNextTime(
                context = applicationContext,
                forceScheduleNewWork = true,
                workIdToIgnore = id
            )
        }
        else {
            // Not allowed to remind anymore, so delete the pending trigger records of this batch
            missedCallsData.batchId?.let { batchId ->
                DBProvider.getInstance().getPendingTriggerDao().deleteByBatchTagId(batchId)
            }
        }
    }

    /**
     * Returns the part of a 60-minute ad window left since doWork started. For example, a run that
     * began 10 minutes ago gets 3,000,000 ms, and one that began 70 minutes ago gets a negative
     * value.
     */
    private fun getMaxTimeToLoadAdsInMs(startTimeInMs: Long): Long {
        val nowMillis = nowMillis()
        val maxMillisToLoadAds = Duration.ofMinutes(60).toMillis()

        return maxMillisToLoadAds - (nowMillis - startTimeInMs)
    }

    @UiThread
    private fun isDuringInterruptions(): Boolean {
        // A stop latched by a listener, or requested by WorkManager, always counts as an
        // interruption.
        if (requestedToStop || isStopped) {
            log("isDuringInterruptions requestedToStop:$requestedToStop isStopped:$isStopped")
            return true
        }

        // Returns false only when the screen is off, neither the after-call nor the reminder
        // activity reports itself created, and the phone state is IDLE. Every other combination
        // returns true.
        val powerManager = ContextCompat.getSystemService(applicationContext.applicationContext, PowerManager::class.java)!!
        if(!powerManager.isInteractive && AfterCallActivity.isCreatedLiveData.value != true && MissedCallReminderActivity.isCreatedLiveData.value != true){
            return when (PhoneBroadcastReceiver.StateHolder.stateFlow.value) {
                PhoneBroadcastReceiver.CallState.OUTGOING_CALL,
                PhoneBroadcastReceiver.CallState.INCOMING_CALL -> {
                    log("isDuringInterruptions PhoneBroadcastReceiver.currentState:${PhoneBroadcastReceiver.StateHolder.stateFlow.value}")
                    true
                }
                PhoneBroadcastReceiver.CallState.IDLE -> false
            }
        }

        // Reached only when the screen is interactive or one of the two activities is created.
        log("isDuringInterruptions powerManager.isInteractive:${powerManager.isInteractive} AfterCallActivity.isCreatedLiveData:${AfterCallActivity.isCreatedLiveData.value} MissedCallReminderActivity.isCreatedLiveData:${MissedCallReminderActivity.isCreatedLiveData.value}")

        return true
    }

    /**
     * Registered with observeForever in registerCallbacks. The first true value removes all
     * listeners and latches requestedToStop.
     */
    private val afterCallActivityCreatedObserver = Observer<Boolean> { isAfterCallActivityCreated ->
        if (isAfterCallActivityCreated) {
            this.unregisterCallbacks(alsoRequestToStop = true)
        }
    }

    /**
     * Same handling for the reminder activity, so a reminder already created stops this run from
     * opening another.
     */
    private val missedCallActivityCreatedObserver = Observer<Boolean> { isMissedCallActivityCreated ->
        if (isMissedCallActivityCreated) {
            this.unregisterCallbacks(alsoRequestToStop = true)
        }
    }

    /**
     * Runs on the UI thread. The last interruption check sits here because screen, activity or
     * call state can change after doWorkImp's earlier check.
     */
    private fun showMissedCallsReminder(missedCallsData: MissedCallsData) {
        if (isDuringInterruptions()) {
            log("was about to show missed-calls-reminder, but got into something to interrupt it, so just rescheduling")

            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_interrupted_before_show")
            // Delete the pending trigger records of this batch
            missedCallsData.batchId?.let { batchId ->
                BackgroundExecutors.executor.execute {
                    // Handed to a background executor because this method runs on the UI thread.
                    DBProvider.getInstance().getPendingTriggerDao().deleteByBatchTagId(batchId)
                }
            }
            return
        }

        log("got missed calls so starting activity and rescheduling")
        FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_should_appear")

        try {
            applicationContext.startActivity(Intent(applicationContext, MissedCallReminderActivity::class.java).also {
                // Android requires NEW_TASK when an activity is started from a non-activity
                // context such as the application context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                MissedCallReminderActivity.putMissedCallsData(intent = it, missedCallsData = missedCallsData)
            })
        }
        catch (e: Throwable) {
            // A failed launch is only logged and tracked. The batch's pending records are kept,
            // and doWorkImp still goes on to reschedule.
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_appear_failed")
            e.printStackTrace()
            log("Error starting MissedCallReminderActivity: $e")
        }
    }

    /**
     * Skips the ad when an interruption is already known, or when less than one whole second of
     * the ad window is left. Integer division turns 999 ms into 0. Otherwise it requests the
     * lock-screen bottom placement and calls next() on the ad if one is returned.
     */
    @WorkerThread
    private fun loadAdsIfPossible(startTime: Long) {
        // Skip loading ads if there are interruptions
        if (getOnUiThread { isDuringInterruptions() }) {
            return
        }

        log("MissedCallReminderWorker loadAdsIfPossible startTime:$startTime")

        val maxTimeToFetchAdsMillis = getMaxTimeToLoadAdsInMs(startTime)
        if (maxTimeToFetchAdsMillis / 1000L <= 0L) {
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_ads_no_wait_time")
            return
        }

        AdsSdk.loadAd(AdPlacement.REMINDER_LOCK_SCREEN_BOTTOM, false) { ad -> ad?.next() }
    }

    /**
     * Must run on the main thread because LiveData.observeForever requires it. Each listener set
     * up here ends in unregisterCallbacks(alsoRequestToStop = true).
     */
    @UiThread
    private fun registerCallbacks() {
        AfterCallActivity.isCreatedLiveData.observeForever(afterCallActivityCreatedObserver)
        MissedCallReminderActivity.isCreatedLiveData.observeForever(missedCallActivityCreatedObserver)

        // A StateFlow hands its current value to a new collector at once. A call already in
        // progress therefore stops the run as soon as collection starts.
        phoneCallJob = workerScope.launch {
            PhoneBroadcastReceiver.StateHolder.stateFlow.collect {currentState ->
                when (currentState) {
                    PhoneBroadcastReceiver.CallState.IDLE -> {}
                    PhoneBroadcastReceiver.CallState.INCOMING_CALL,
                    PhoneBroadcastReceiver.CallState.OUTGOING_CALL -> unregisterCallbacks(alsoRequestToStop = true)
                }

            }
        }

        // Stored so that unregisterCallbacks unregisters exactly this instance, and only once.
        powerOnOnceBroadcastReceiver = PowerOnOnceBroadcastReceiver(applicationContext).also {
            it.register(applicationContext)
        }
    }

    /**
     * Evaluates isDuringInterruptions synchronously on the UI thread. On an interruption it forces
     * a fresh schedule that spares this running work, and returns true so doWorkImp ends.
     */
    @WorkerThread
    private fun rescheduleIfDuringInterruptions(): Boolean {
        if(!getOnUiThread { isDuringInterruptions() }) {
            return false
        }

        log("rescheduleIfDuringInterruptions: detected interruptions, rescheduling")
        rescheduleForNextTime(
            context = applicationContext,
            forceScheduleNewWork = true,
            workIdToIgnore = id
        )

        return true
    }

    /**
     * Can run several times per worker: from any listener, and again at the end of doWork.
     * removeObserver ignores absent observers and the job reference is cleared after cancel. The
     * receiver is unregistered only while still held, because unregistering an unknown receiver
     * throws IllegalArgumentException.
     */
    @UiThread
    internal fun unregisterCallbacks(alsoRequestToStop: Boolean) {
        log("unregisterCallbacks alsoRequestToStop?$alsoRequestToStop")

        if (alsoRequestToStop) {
            this.requestedToStop = true
        }

        AfterCallActivity.isCreatedLiveData.removeObserver(afterCallActivityCreatedObserver)
        MissedCallReminderActivity.isCreatedLiveData.removeObserver(missedCallActivityCreatedObserver)

        phoneCallJob?.cancel()
        phoneCallJob = null

        powerOnOnceBroadcastReceiver?.let {
            applicationContext.unregisterReceiver(it)
            powerOnOnceBroadcastReceiver = null
        }
    }

    /** Stops this run the first time the screen turns on while the worker waits. */
    private inner class PowerOnOnceBroadcastReceiver(context: Context) : BroadcastReceiver() {
        fun register(context: Context) {
            // ACTION_SCREEN_ON reaches only receivers registered at runtime. NOT_EXPORTED marks
            // this receiver as not exported to other apps.
            ContextCompat.registerReceiver(context, this, IntentFilter(Intent.ACTION_SCREEN_ON), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        override fun onReceive(context: Context, intent: Intent) {
            // The first screen-on removes this receiver together with the other listeners, so it
            // acts at most once per run.
            unregisterCallbacks(alsoRequestToStop = true)
        }
    }

    /**
     * Called by WorkManager on a background thread. Listener registration is posted to the UI
     * thread without waiting for it, then doWorkImp runs, and any throwable it raises is recorded
     * instead of rethrown.
     */
    @WorkerThread
    override fun doWork(): Result {
        FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_started_work")

        val startTimeInMs = nowMillis()
        log("doWork start startTime:$startTimeInMs")

        postOnUiThread { registerCallbacks() }

        try {
            doWorkImp(startTime = startTimeInMs)
        }
        catch (e: Throwable) {
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_w_failed")

            CrashlyticsHelper.recordError("failed to handle work of MissedCallReminderWorker", e)
        }

        // Runs after a failure too. Passing false leaves requestedToStop as it is.
        runOnUiThread { unregisterCallbacks(alsoRequestToStop = false) }
        log("doWork end")

        // Success is returned on every path, so WorkManager never retries a run. Follow-up runs
        // come only from rescheduleForNextTime.
        return Result.success()
    }

    companion object {

        /**
         * Used as the tag on each request and also as the unique work name in enqueueUniqueWork.
         */
        private val TAG = WorkerType.MISSED_CALL_REMINDER.tag

        private const val DEBUG_FAST_SCHEDULE_DELAY_MS = 15_000L

        private const val DEBUG_FAST_SCHEDULE_DELAY_SECONDS = 15L

        private fun log(message: String) {
            Debug.Log.d("MissedReminderWorker", message)
        }

        /**
         * Cancels every unfinished request carrying the tag, whether pending or running.
         */
        @WorkerThread
        fun cancelScheduledWorker(context: Context) {
            WorkerManagerUtils.getWorkManager(context).cancelAllWorkByTag(TAG)
        }

        /**
         * Returns up to three display items, one per distinct number, each built from that
         * number's newest qualifying missed call, plus the total qualifying count. Returns null
         * when nothing qualifies. For any trigger other than ManualByUser, it filters out numbers
         * already triggered and records the batch's numbers as pending triggers.
         */
        @SuppressLint("MissingPermission")
        @WorkerThread
        fun prepareMissedCallsData(applicationContext: Context, missedCallReminderTrigger: MissedCallReminderScheduler.TriggerSource): MissedCallsData? {
            log("MissedCallReminderWorker prepareMissedCallsData")

            // Refreshes the contact cache without forcing it, and copies call-log entries into
            // caller-id records before the query below.
            ContactCache.instance.reloadIfNeeded(isForceReload = false)

            CallLogReader.syncCallerIdsFromCallLog(applicationContext)

            val nowInstant = Instant.now()
            log("now:${nowInstant.toEpochMilli()} $nowInstant")

            val today = LocalDate.now()
            // With no last-shown time, the window starts two hours back but never before today's
            // midnight. At 14:00 it starts at 12:00. At 01:30, two hours back is 23:30 yesterday,
            // so it starts at 00:00 today.
            val lastTimeCheckedForMissedCalls = PrefsStore.lastTimeMissedCallsReminderUiShownToUser ?: run {
                // If last-shown time is not set, query from 2 hours ago, but not earlier than 00:00 today
                val twoHoursAgo = nowInstant.minus(2, ChronoUnit.HOURS)
                if (twoHoursAgo.isSameDate(today, ZoneId.systemDefault())) {
                    log("MissedCallReminderWorker prepareMissedCallsData query from 2 hours ago")
                    twoHoursAgo.toEpochMilli()
                }
                else {
                    log("MissedCallReminderWorker prepareMissedCallsData query from 0:00 today (as 2 hours ago went to previous day)")
                    nowInstant.atZone(ZoneId.systemDefault()).withHour(0).withMinute(0).withSecond(0).withNano(0).toInstant().toEpochMilli()
                }
            }

            val nowInMillis = nowInstant.toEpochMilli()
            val callerIdEntities = CallerIdDBManager.getRecentCallerIdItems(startTime = lastTimeCheckedForMissedCalls)

            if(callerIdEntities.isNullOrEmpty()) {
                log("MissedCallReminderWorker getRecentCallerIdItems returned no items")
                return null
            }

            val missedCallsItems = LinkedList<CallerIdEntity>()
            val missedCallsCountForType = HashMap<String, Int>()

            val phoneAlreadyTriggeredMissedCallReminder = if(missedCallReminderTrigger == MissedCallReminderScheduler.TriggerSource.ManualByUser) {
                null
            }
            else {
                // Numbers the trigger DAO reports for today with numberOfDaysBack = 2. Manual
                // requests skip this filter.
                DBProvider.getInstance().getMissedCallTriggerDao().getPhonesTriggered(date = today, numberOfDaysBack = 2)
            }

            log("MissedCallReminderWorker prepareMissedCallsData phoneAlreadyTriggeredMissedCallReminder:$phoneAlreadyTriggeredMissedCallReminder callerIdEntitiesSize:${callerIdEntities.size}")

            val phoneAlreadyTriggeredMissedCallReminderSet = HashSet<String>(phoneAlreadyTriggeredMissedCallReminder.orEmpty())
            val allMissedCallsPhoneNumbersForCurrentBatch = HashSet<String>()

            // Counts every qualifying missed call, including repeats and numbers beyond the three
            // listed.
            var missedCallCountCheckingAfterChecked = 0

            val formattedPhoneNumbers = HashMap<String, Phonenumber.PhoneNumber>()

            val countryName = PrefsStore.countryName
            // Example, newest first: A 14:00, B 13:00, A 12:00, C 11:00, D 10:00. This gives
            // counts A=2 and B=C=D=1, a total of 5, and listed entities A(14:00), B and C. D is
            // still counted and stored among the batch numbers.
            for (callerIdEntity in callerIdEntities) {
                // Entities are expected to be sorted by timestamp descending, so older ones can be skipped altogether
                if (callerIdEntity.timestamp < lastTimeCheckedForMissedCalls) {
                    break
                }

                // Skip entries timestamped in the future
                if (callerIdEntity.timestamp > nowInMillis) {
                    continue
                }

                val callPhoneNumber = callerIdEntity.phoneNumber ?: continue

                if(!callerIdEntity.isMissed) {
                    continue
                }

                if(callerIdEntity.isBigSpammer || callerIdEntity.isBlocked) {
                    continue
                }

                val phoneEx = PhoneHelper.getPhoneEx(callPhoneNumber)
                // When getPhoneEx returns null, the outgoing-call check is skipped and the call
                // stays eligible.
                if (phoneEx != null) {
                    // Skip numbers that had an outgoing call related to this missed call
                    if (CallLogReader.hasOutgoingCallOnDay(
                            context = applicationContext,
                            phoneNumber = callPhoneNumber,
                            phoneNumberEx = phoneEx,
                            timestampInMs = callerIdEntity.timestamp
                        )
                    ) {
                        continue
                    }
                }

                // No point in reminding again if we already reminded about it in previous batches
                if(callPhoneNumber in phoneAlreadyTriggeredMissedCallReminderSet) {
                    continue
                }

                // Parsed numbers are cached per raw string. A number that fails to parse with the
                // stored country name is left out of both counting and listing.
                val phoneNumberModel = formattedPhoneNumbers[callPhoneNumber] ?: PhoneHelper.parse(callPhoneNumber, countryName) ?: continue
                formattedPhoneNumbers[callPhoneNumber] = phoneNumberModel

                val currentPhoneNumberCount = missedCallsCountForType[callPhoneNumber] ?: 0
                missedCallsCountForType[callPhoneNumber] = currentPhoneNumberCount + 1
                allMissedCallsPhoneNumbersForCurrentBatch += callPhoneNumber
                missedCallCountCheckingAfterChecked++

                if(currentPhoneNumberCount <= 0 && missedCallsItems.size < 3) {
                    missedCallsItems += callerIdEntity
                }
            }

            val items = ArrayList<MissedCallsItem>(missedCallsItems.size)
            val phoneUtil = PhoneNumberUtil.getInstance()

            // Device contacts are looked up only for the listed entities, keyed by raw phone
            // number.
            val displayNumberToDeviceContactMap: ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>> = GetPhoneToDeviceContactMapUseCase.invoke(missedCallsItems)
            for (callerIdEntity in missedCallsItems) {
                val callerIdPhoneNumber = callerIdEntity.phoneNumber ?: continue // we checked it already, but this is just for null safety
                val phoneNumber = formattedPhoneNumbers[callerIdPhoneNumber] ?: continue
                val contactId = displayNumberToDeviceContactMap[callerIdPhoneNumber]?.get()

                val item = ContactIdEntityWrapper(contactIdEntity = callerIdEntity, deviceContact = contactId)

                // Never null here, because every listed entity's number was counted before the
                // entity was added.
                val numCalls = missedCallsCountForType[callerIdPhoneNumber]!! // !! it's ok
                // Falls back to the raw number when international formatting gives null.
                val displayPhoneNumber = PhoneHelper.formatNumber(callerIdPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) ?: callerIdPhoneNumber
                val type = phoneUtil.getNumberType(phoneNumber)

                items += MissedCallsItem(
                    numberOfMissedCalls = numCalls,
                    name = item.name,
                    phoneNumber = callerIdPhoneNumber,
                    internationalPhoneNumber = displayPhoneNumber,
                    isReportedAsSpam = callerIdEntity.reportedAsSpam,
                    contactKey = item.contactKey,
                    thumbnail = callerIdEntity.thumbnailPath,
                    type = type,
                    timestamp = item.timestamp
                )
            }

            // Returning before the insert means no pending records are written for an empty
            // result.
            if (items.isEmpty()) {
                return null
            }

            // Store trigger records as pending
            val pendingTriggerBatchId = if(missedCallReminderTrigger == MissedCallReminderScheduler.TriggerSource.ManualByUser) {
                null
            }
            else {
                // Stores every counted number, listed or not, under one batch id returned by the
                // DAO. Manual triggers get no batch.
                DBProvider.getInstance().getPendingTriggerDao().insertPendingTriggers(allMissedCallsPhoneNumbersForCurrentBatch, today)
            }

            // count is the total over all qualifying calls, so it can exceed the calls behind the
            // listed items. In the example above it is 5 while the items cover 4.
            val missedCallsData = MissedCallsData(count = missedCallCountCheckingAfterChecked, items = items, batchId = pendingTriggerBatchId)
            log("missedCallsCount:$missedCallCountCheckingAfterChecked allMissedCallsPhoneNumbersForCurrentBatch:${allMissedCallsPhoneNumbersForCurrentBatch.size} batchId:$pendingTriggerBatchId missedCallsItems:$items")

            return missedCallsData
        }

        // Reads prefs, so should be called on a background thread
        @WorkerThread
        fun rescheduleForNextTime(context: Context, forceScheduleNewWork: Boolean, workIdToIgnore: UUID?) {
            // Unless forced, returns early when a future pending run other than workIdToIgnore
            // already exists. Before that, in both cases, pending requests whose next schedule
            // time has passed are cancelled.
            log("rescheduleForNextTime forceScheduleNewWork:$forceScheduleNewWork workIdToIgnore:$workIdToIgnore ")

            val workManager = WorkerManagerUtils.getWorkManager(context)

            val scheduledWorkers = workManager.getPendingWorkersByTag(TAG)
            val nowInMillis = nowMillis()

            // Clean up stale pending work that has already exceeded its scheduled delay
            val validScheduledWorkers = mutableListOf<WorkInfo>()
            scheduledWorkers?.forEach { workInfo ->
                val timeUntilScheduledMs = workInfo.nextScheduleTimeMillis - nowInMillis
                // A negative remaining time marks the request as stale. A request due at 10:00 and
                // seen at 10:05 is cancelled instead of counted as valid.
                if (timeUntilScheduledMs < 0) {
                    log("rescheduleForNextTime found stale pending work (scheduled ${-timeUntilScheduledMs}ms ago, workId: ${workInfo.id}), cancelling it")
                    workManager.cancelWorkById(workInfo.id)
                }
                else {
                    validScheduledWorkers += workInfo
                }
            }

            // First - check if we should reschedule a new task, or one of the ones already exist is active/valid.
            if (!forceScheduleNewWork) {
                // With no id to ignore, any valid pending request is enough to return. With an id,
                // only a request other than that one counts, so a list holding just the ignored id
                // still leads to a new schedule.
                if (validScheduledWorkers.isNotEmpty()) {
                    if(workIdToIgnore == null) {
                        val nextValidScheduledWorker = validScheduledWorkers.firstOrNull()
                        val timeUntilScheduledMs = nextValidScheduledWorker?.nextScheduleTimeMillis?.minus(nowInMillis) ?: 0L
                        log("rescheduleForNextTime already scheduled work (${validScheduledWorkers.size} pending), next scheduled in ${timeUntilScheduledMs}ms (workId: ${nextValidScheduledWorker?.id}), so no need to reschedule")
                        return
                    }

                    // Any valid pending work other than the ignored one means there's no need to reschedule
                    for (validScheduledWorker in validScheduledWorkers) {
                        if(validScheduledWorker.id == workIdToIgnore) {
                            continue
                        }

                        val timeUntilScheduledMs = validScheduledWorker.nextScheduleTimeMillis - nowInMillis
                        log("rescheduleForNextTime already scheduled work (in at least ${timeUntilScheduledMs}ms from now, workId: ${validScheduledWorker.id}), so no need to reschedule")
                        return
                    }
                }
            }

            val oneTimeWorkRequest = OneTimeWorkRequestBuilder<MissedCallReminderWorker>()

            val lastTimeCallReminderUiShownToUser = PrefsStore.lastTimeMissedCallsReminderUiShownToUser

            log("lastTimeCallReminderUiShownToUser:$lastTimeCallReminderUiShownToUser")

            val timeZone = ZoneId.systemDefault()
            val currentTime = Instant.now().atZone(timeZone).toInstant()

            // Last time the UI was shown, else the registration time, else now
            val baseTime = lastTimeCallReminderUiShownToUser?.let { lastTimeInstance ->
                Instant.ofEpochMilli(lastTimeInstance).atZone(timeZone).toInstant()
            } ?: PrefsStore.registrationTime.takeIf { it != 0L }?.let { registrationTime ->
                Instant.ofEpochMilli(registrationTime).atZone(timeZone).toInstant()
            } ?: currentTime

            // The target is two hours after the base time: last shown, else registration time if
            // non-zero, else now. A base of 20:30 gives 22:30, which falls before 23:00 and is
            // used as it is.
            val checkAtLeastTwoHoursAfter = baseTime.plus(Duration.of(2, ChronoUnit.HOURS))

            // Start of the quiet window is 23:00 on the base's date, moved a day ahead if the base
            // is already past 23:00.
            val forbiddenTimeStart = baseTime.atZone(timeZone).withHour(23).withMinute(0).withSecond(0).withNano(0).toInstant().let {
                if (it.isBefore(baseTime)) {
                    it.plus(24, ChronoUnit.HOURS)
                }
                else {
                    it
                }
            }

            // End of the quiet window is 08:00 on the start's date. That time is earlier than the
            // 23:00 start, so it always moves to the following day.
            val forbiddenTimeEnd = forbiddenTimeStart.atZone(timeZone).withHour(8).withMinute(0).withSecond(0).withNano(0).toInstant().let {
                if (it.isBefore(forbiddenTimeStart)) {
                    it.plus(24, ChronoUnit.HOURS)
                }
                else {
                    it
                }
            }

            log("current time:$baseTime newTime:$checkAtLeastTwoHoursAfter forbidden time:$forbiddenTimeStart - $forbiddenTimeEnd")

            // A base of 22:00 gives 00:00, which lies inside 23:00–08:00, so 08:00 the next
            // morning is used. A base of 21:00 lands exactly on 23:00 and is moved too, while
            // landing exactly on 08:00 is allowed.
            val finalTime =
                if (checkAtLeastTwoHoursAfter == forbiddenTimeStart || (checkAtLeastTwoHoursAfter.isBefore(forbiddenTimeEnd) && checkAtLeastTwoHoursAfter.isAfter(forbiddenTimeStart))) {
                    log("got into the forbidden time, so reschedule to after forbidden time")
                    forbiddenTimeEnd
                } else checkAtLeastTwoHoursAfter

            var initialDelayInMs = finalTime.toEpochMilli() - currentTime.toEpochMilli()
            // A base more than two hours back makes the delay non-positive. For example, last
            // shown at 09:00 and now 15:00 gives 11:00, so the run is set for two hours from now
            // instead.
            if (initialDelayInMs <= 0L) {
                // Schedule to at least 2 hours from now
                initialDelayInMs = Duration.of(2, ChronoUnit.HOURS).toMillis()
                log("initialDelayInMs<=0 scheduled to at least $initialDelayInMs ms from now")
            }
            else {
                log("initialDelayInMs>0 scheduled to at least $initialDelayInMs ms from now (meaning on $finalTime)")
            }
            oneTimeWorkRequest.setInitialDelay(initialDelayInMs, TimeUnit.MILLISECONDS)

            val constraintsBuilder = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            // Network connectivity is always required. The device-idle constraint follows a
            // preference whose default comes from a boolean resource.
            val useIdleConstraintForAutomaticReminder = SharedPreferencesProvider.getPreferences(context)
                .getBoolean(context.getString(R.string.pref_debug__missed_call_reminder__use_idle_constraint_for_automatic_reminder), context.resources.getBoolean(R.bool.pref_debug__missed_call_reminder__use_idle_constraint_for_automatic_reminder__default))

            if (useIdleConstraintForAutomaticReminder) {
                constraintsBuilder.setRequiresDeviceIdle(true)
                log("rescheduleForNextTime setting requiresDeviceIdle constraint")
            }
            else {
                log("rescheduleForNextTime NOT setting requiresDeviceIdle constraint (DEBUG fast mode or disabled)")
            }

            val constraints = constraintsBuilder.build()
            log("rescheduleForNextTime constraints: requiresNetwork=${constraints.requiredNetworkType}, requiresIdle=${constraints.requiresDeviceIdle()}")
            oneTimeWorkRequest.setConstraints(constraints)

            // Works on the full list fetched earlier, stale entries included, and spares only
            // workIdToIgnore.
            scheduledWorkers?.forEach {
                if (it.id != workIdToIgnore) {
                    log("cancelWorkById ${it.id}")
                    workManager.cancelWorkById(it.id)
                }
            }

            val workerRequest = oneTimeWorkRequest.addTag(TAG).build()
            log("rescheduleForNextTime enqueuing new work with delay ${initialDelayInMs}ms, workId: ${workerRequest.id}")
            // REPLACE cancels any unfinished work under the unique name TAG and enqueues this
            // request in its place.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workerRequest)
        }

        @WorkerThread
        @Suppress("UNUSED_PARAMETER")
        fun rescheduleSoonForDebug(context: Context, secondsFromNow: Long) {
        }
    }
}
