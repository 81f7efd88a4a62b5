/*
 * Picks the contact sync mode once contacts permission is granted, and runs post-registration
 * work: server time, purchase check, region lookup and spam/caller-ID job scheduling. When online,
 * scheduleRegistrationSync runs that work at once. When offline, it registers a single
 * connectivity observer, guarded by the locked scheduled flag, that retries once a connection
 * appears. onRegistrationFinished, reached through observeRegistrationState, stores registration
 * data, reschedules workers and starts a registration sync with the purchase check forced.
 */
package unnamed

import android.Manifest
import android.app.Application
import androidx.annotation.AnyThread
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer
import com.dormezo.ab_testing.dormezo_server.ExperimentEvent
import com.dormezo.ab_testing.dormezo_server.ExperimentsManager
import com.dormezo.ab_testing.dormezo_server.ExperimentsTracker
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.caller_id.sms.SMSBroadcastReceiver
import com.dormezo.job_task.ConfigUpdateWorker
import com.dormezo.job_task.ContactsMergeTaskService
import com.dormezo.job_task.GetOfflineCallerIdsJobTask
import com.dormezo.job_task.GetSpamJobTask
import com.dormezo.job_task.PossibleCountriesWorker
import com.dormezo.promotion_notifications.contacts_backup.ContactsBackupPromoNotification
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.utils.CountryResolvingHelper
import com.dormezo.utils.PhoneUtil
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coordinates contact sync and related sync signals.
 */
object SyncCoordinator {

    /**
     * Guards scheduled so that its check-and-set and its resets don't interleave.
     */
    private val lock = ReentrantLock()

    /**
     * True while a connectivity observer waits to retry, so that no second observer is registered.
     */
    @Volatile
    private var scheduled = false

    /**
     * Created on the first offline retry and reused by later ones.
     */
    @Volatile
    private var connectionLiveData: ConnectivityLiveData? = null

    /**
     * Only the caller that flips this from false to true runs the sync-mode selection.
     */
    private val isSyncing = AtomicBoolean(false)

    @AnyThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun scheduleSync() {
        BackgroundExecutors.backgroundExecutor.execute {
            performContactsSync()
        }
    }

    @WorkerThread
    fun performContactsSync() {
        // check permission to contacts
        if (PermissionManager.hasPermissionGroup(App.instance, PermissionGroup.CONTACTS)) {
            // The mode is chosen only until isSyncModeSelected is set.
            val isNeedToSync = !PrefsStore.isSyncModeSelected
            if (isNeedToSync && isSyncing.compareAndSet(false, true)) {
                // A null contact list counts as zero, which skips the photo check.
                val contactsNumberInPhone = ContactCache.instance.getContacts()?.size ?: 0

                if (contactsNumberInPhone > 0) {
                    val contactsWithPhotosNumber = ContactsHelper.getPhotoContactIds(App.instance)?.size ?: 0
                    // Float ratio: 85 photo contacts of 100 gives 0.85 and selects the old sync,
                    // while 79 of 100 leaves it unchanged. The guard above avoids dividing by
                    // zero.
                    val contactsWithPhotosPercentage = contactsWithPhotosNumber / contactsNumberInPhone.toFloat()
                    if (contactsWithPhotosPercentage >= 0.80f) {
                        PrefsStore.isUseOldSync = true
                    }
                }

                // Set even when there are no contacts, so later calls skip the selection.
                PrefsStore.isSyncModeSelected = true
            }
        }

        // Runs on every call, whatever the permission or sync outcome.
        ExperimentsManager.loadExperimentsFromStorage()
    }

    @AnyThread
    fun scheduleRegistrationSync(isRightAwayAfterRegistration: Boolean) {
        if (!PrefsStore.isRegistered) return

        val context = App.instance
        if (!PhoneUtil.isInternetOn(context)) {
            scheduleWhenOnline(context, isRightAwayAfterRegistration)
            return
        }

        runSyncNow(context, isRightAwayAfterRegistration)
    }

    private fun runSyncNow(context: Application, isRightAwayAfterRegistration: Boolean) {
        // Clears a pending retry flag, so a later offline call can register a fresh observer.
        lock.withLock { scheduled = false }

        val backgroundExecutor = BackgroundExecutors.backgroundExecutor

        backgroundExecutor.execute { runBackgroundTasks() }

        // checkPremiumStatus suspends, so it runs in a coroutine on the background dispatcher,
        // alongside the executor tasks.
        CoroutineScope(DispatcherProvider.background()).launch {
            checkPremiumStatus(context, isRightAwayAfterRegistration)
        }

        backgroundExecutor.execute { fetchRegionIfMissing() }

        // The spam list is fetched only until that flag is set, while caller-ID jobs are scheduled
        // every time.
        if (!PrefsStore.areFetchedBlockedFromServer) {
            GetSpamJobTask().schedule(context)
        }
        GetOfflineCallerIdsJobTask().schedule(context)
    }

    private fun scheduleWhenOnline(
        context: Application,
        isRightAwayAfterRegistration: Boolean
    ) {
        // Atomically claims the retry slot, so only the first offline caller gets true.
        val shouldPostponeSync = lock.withLock {
            if (!scheduled) {
                scheduled = true
                true
            } else {
                false
            }
        }

        if (!shouldPostponeSync) return

        val connectivity = (connectionLiveData ?: ConnectivityLiveData(context).also { connectionLiveData = it })

        val observer = object : Observer<Boolean> {
            override fun onChanged(isConnected: Boolean) {
                // False emissions are ignored, and the observer stays registered until a true
                // value arrives.
                if (isConnected == true) {
                    // The observer removes itself, so each registered observer triggers the retry
                    // only once.
                    lock.withLock {
                        scheduled = false
                        connectivity.removeObserver(this)
                    }

                    // Re-enters the full check, so registration and internet state are tested
                    // again.
                    scheduleRegistrationSync(isRightAwayAfterRegistration)
                }
            }
        }

        // LiveData.observeForever must be called on the main thread.
        ThreadUtils.runOnMainThread {
            connectivity.observeForever(observer)
        }
    }

    private suspend fun checkPremiumStatus(
        context: Application,
        isRightAwayAfterRegistration: Boolean
    ) {
        // Purchases are queried only when a restore is pending or registration just finished.
        // Otherwise, or when billing is not connected, this falls back to runPurchaseSync(false).
        val checkPurchase = PrefsStore.needRestorePurchases || isRightAwayAfterRegistration

        val serviceManager = BillingService.from(context)

        if (!checkPurchase) {
            serviceManager.runPurchaseSync(false)
            return
        }

        val isBillingReadyToUse = serviceManager.isConnected()

        if (!isBillingReadyToUse) {
            serviceManager.runPurchaseSync(false)
            return
        }

        if (serviceManager.hasActiveSubscription()) {
            if (FeatureFlags.BillingEntitlementsInstance.isEnabled()) {
                PremiumEvent(true, false).dispatch()
            }

            // Clearing this makes later runs skip the query unless registration forces it.
            PrefsStore.needRestorePurchases = false
        } else {
            serviceManager.runPurchaseSync(false)
        }
    }

    private fun runBackgroundTasks() {
        val serverClock = ServerClock
        serverClock.syncTime()
    }

    private fun fetchRegionIfMissing() {
        if (PrefsStore.regionCode == null) {
            CountryResolvingHelper.fetchRegion()
        }
    }

    fun observeRegistrationState() {
        EventBus.register(
            EventBus.EventListener(::onRegistrationFinished),
            SyncEvent.REGISTERED
        )
    }

    private fun onRegistrationFinished(registrationEvent: EventBase) {
        // Assumes REGISTERED events carry a RegisteredAccount, and any other type throws
        // ClassCastException.
        val event = registrationEvent as RegisteredAccount
        PrefsStore.callAssistantLink = event.assistantLink

        ExperimentsTracker.trackExperimentEvent(ExperimentEvent.FINISHED_REGISTRATION_IN_WELCOME_SCREEN_PAGES_ORDER_EXPERIMENT)

        val context = App.instance

        ConfigUpdateWorker.reschedule(context, false, true)

        ContactsMergeTaskService.reschedule(context)

        ThemeUtils.setComponentEnabled(context, SMSBroadcastReceiver::class.java, true)

        // Passing true forces checkPremiumStatus to query purchases even if no restore is pending.
        scheduleRegistrationSync(isRightAwayAfterRegistration = true)

        val premiumExpirationDate = PrefsStore.referralInitialExpirationDate
        InvitationPremiumTrialEndedPromoNotification.scheduleAccordingToPremiumExpirationTime(premiumExpirationDate)

        CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.FINISHED_REGISTRATION)

        ContactsBackupPromoNotification.scheduleIfNeeded()

        PossibleCountriesWorker.schedule(context)
    }

}
