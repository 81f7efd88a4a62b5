/*
 * Bootstraps the application process in three phases: synchronous setup on the main thread, an
 * app-scoped coroutine for heavier initialization, and a thread for the ads SDK. The main thread
 * installs the security provider, configures logging and remote config, and starts a thread for
 * the databases. The coroutine then initializes crash reporting, analytics, purchases, the local
 * account, call recording and workers, and finally sets the shared loading flag. Activity
 * lifecycle callbacks keep a set of started activities. The invalid-token handler reads that set
 * to decide whether to post a relogin notification after a rate-limited, time-bounded silent
 * re-registration. The companion object holds the single instance and exposes it and its
 * application context to other code.
 */
package com.dormezo.syncmeapp

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.util.Log

import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

import com.google.android.gms.security.ProviderInstaller
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.activities.SplashActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.birthdays.BirthdaysSDK
import com.dormezo.app_widgets.calls_history.CallsHistoryEventListener
import com.dormezo.caller_id.full_screen_caller_id.Events
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.NotificationType
import com.dormezo.job_task.ContactsChangeListenerWorker
import com.dormezo.job_task.PromoNotificationWorker
import com.dormezo.job_task.SendMatchesToServerWorker
import com.dormezo.job_task.UploadAvatarsOnUpgradeWorker
import com.dormezo.job_task.WorkManagerJobSchedulerCleanup
import com.dormezo.listeners.ConnectivityChangedBroadcastReceiver
import com.dormezo.post_call.PostCallActivity
import com.dormezo.utils.AppScope
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.singular.SingularProvider
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.TransitionLeak
import com.dormezo.utils.setAdsSdkIsInited
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig

import dagger.hilt.android.HiltAndroidApp

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlin.concurrent.thread

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import unnamed.ActivityLifecycleAdapter
import unnamed.ActivityUtils
import unnamed.AnalyticsEventRouter
import unnamed.AppConfig
import unnamed.AppEventsTracker
import unnamed.BillingManager
import unnamed.BillingRepository
import unnamed.BillingService
import unnamed.CallNotifier
import unnamed.CallRecordsDatabaseHolder
import unnamed.ConfigKeys
import unnamed.CustomTabsHelper
import unnamed.CrashlyticsHelper
import unnamed.DatabaseFileCache
import unnamed.DateCallback
import unnamed.EventBase
import unnamed.EventBus
import unnamed.HelpDeskManager
import unnamed.Initializable
import unnamed.LaunchParams
import unnamed.Logger
import unnamed.Logger7
import unnamed.MissedCallAssistantGate
import unnamed.MissedCallReminderScheduler
import unnamed.NotificationChannelSetup
import unnamed.PhoneNumberRegistrar
import unnamed.PhoneNumberValidator
import unnamed.PrefsStore
import unnamed.RecordingManager
import unnamed.RemoteConfigManager
import unnamed.RemoteConfigPrefs
import unnamed.SessionPreferences
import unnamed.SharedPreferencesProvider
import unnamed.SocialNetworkManagers
import unnamed.SyncEvent
import unnamed.TelegramClient
import unnamed.TelegramConfig
import unnamed.ThreadSafeSet
import unnamed.TwoStepCallback
import unnamed.WebViewDataDirLockGuard
import unnamed.areChannelNotificationsEnabled
import dagger.Lazy

@HiltAndroidApp
class App : Hilt_App() {

    @Inject @Volatile lateinit var analytics: Analytics
    @Inject @Volatile lateinit var notificationsManager: CallNotifier
    @Inject @Volatile lateinit var notificationModuleInitializer: Initializable
    @Inject @Volatile lateinit var dialerPromoManager: DateCallback
    @Inject @Volatile lateinit var dialerCustomizationNewBadgeManager: TwoStepCallback
    @Inject @Volatile lateinit var billingController: BillingManager
    @Inject @Volatile lateinit var purchaseStorage: BillingRepository
    @Inject @Volatile lateinit var purchaseManager: BillingService
    @Inject @Volatile lateinit var singular: SingularProvider
    @Inject @Volatile lateinit var adsAnalyticsConsumer: AnalyticsEventRouter
    @Inject @Volatile lateinit var cidPhoneNumberHelper: PhoneNumberValidator
    /**
     * Because this is a dagger.Lazy, the registrar is created on the first get() and the same
     * instance is returned afterwards. As a result, recoverFromInvalidToken and
     * recoverMissingTokenIfNeeded drive one shared registrar and its state flow.
     */
    @Inject @Volatile lateinit var bgPhoneRegistrationManager: Lazy<PhoneNumberRegistrar>

    /**
     * Work posted through this handler runs on the main thread once the current message finishes,
     * which in setupFeatureModules means after onCreate has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the hash codes of activities that are between onStart and onStop. When the set is
     * empty, no activity of this app is started, and only then is the invalid-token notification
     * posted.
     */
    internal val visibleActivityHashCodes = ThreadSafeSet<Int>()

    /**
     * Tracks the last time (in epoch millis) we attempted a silent re-registration triggered by
     * an invalid access token. Used by [recoverFromInvalidToken] to rate-limit retries so a
     * persistently failing registration cannot loop indefinitely.
     */
    @Volatile
    private var lastSilentReregistrationAttemptMs: Long = 0L

    /** Application-scope for background app operations. */
    private val appScope = AppScope.create()

    init {
        // Assigned in the constructor, before onCreate, so the companion accessors already work
        // during super.onCreate() and in anything initialized from it.
        INSTANCE = this
    }

    override fun onCreate() {
        // Timing starts before super.onCreate(). The logged duration covers only the synchronous
        // work in this method, not the coroutine or the threads it starts.
        val start = currentTimeMs()
        // Hilt injection happens inside this call, so every use of an injected field must come
        // after it.
        super.onCreate()

        WebViewDataDirLockGuard.checkWebViewDataLock(this)
        RecentSmsLogger.logSmsPermissionStateOnAppStart(this)

        // --- Phase 1: Immediate synchronous initialization (critical path) ---

        // Clean up excess WorkManager jobs
        WorkManagerJobSchedulerCleanup.cancelExcessSystemJobsIfNeeded(this)

        // RxJava error handlers
        setupRxErrorHandling()

        // Security provider installation
        initializeSecurityProvider()

        // Core components that other code depends on immediately
        initializeCoreComponents()

        // --- Phase 2: Launch async background tasks ---

        // Crashlytics + analytics + purchases + remaining services
        launchBackgroundInitialization()

        // Feature modules and lifecycle wiring
        setupFeatureModules()
        registerLifecycleCallbacks()
        // From here on, an INVALID_ACCESS_TOKEN event triggers recoverFromInvalidToken. Nothing
        // makes it wait for backgroundInit, so it can run while the coroutine is still working.
        registerEventHandlers()

        // --- Phase 3: Initialize remaining managers ---
        initializeRemainingComponents()

        // These managers are initialized on the main thread after the ads thread has started, so
        // they run concurrently with initAdsSdk and backgroundInit.
        notificationsManager.init()
        dialerPromoManager.init()
        Debug.init()
        dialerCustomizationNewBadgeManager.onSecondStep()
        notificationModuleInitializer.init()

        val elapsed = currentTimeMs() - start
        Debug.Log.v("App", "onCreate completed in $elapsed ms")
    }

    /**
     * Installs the security provider asynchronously; failures are logged and reported.
     */
    private fun initializeSecurityProvider() {
        // The install itself runs asynchronously and reports through the listener. This catch only
        // covers errors thrown synchronously by the call; those are logged and recorded without
        // stopping onCreate.
        try {
            ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                    // Provider installed successfully
                }

                // A failure is only logged and recoveryIntent is not used, so startup continues
                // with whatever provider is already present.
                override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                    Logger.logWarning("ProviderInstaller failed with errorCode: $errorCode")
                }
            })
        } catch (t: Throwable) {
            Logger.logError("ProviderInstaller initialization failed (likely Android 8 compatibility issue): ${t.message}", t)
            CrashlyticsHelper.recordError("ProviderInstaller failed on Android 8", t)
        }
    }

    /**
     * Initializes core components that are required immediately during app startup:
     * - Database and Telegram (on a background thread)
     * - Logging configuration
     * - Remote config
     * - Contacts backup
     */
    private fun initializeCoreComponents() {
        // Init storage and Telegram in background
        thread { initStorageAndTelegram(this) }

        // Init logging
        Logger.setLoggerConfig(Logger7.LogConfig(this))

        // Fetch remote configuration; failures are logged and reported
        try {
            // A throw here is caught, so a remote config problem never aborts onCreate and the
            // contacts backup and birthdays setup below still run.
            RemoteConfigManager.fetchRemoteConfig()
        } catch (t: Throwable) {
            Logger.logError("FirebaseRemoteConfigs.fetchConfigs() failed (likely Android 8 compatibility issue): ${t.message}", t)
            CrashlyticsHelper.recordError("FirebaseRemoteConfigs failed on Android 8", t)
        }

        // Init contacts backup manager
        ContactsBackupManager.init()

        // Birthdays module: its helpers read the context handed in here
        BirthdaysSDK.INSTANCE.init(this)
    }

    /**
     * Launches background initialization on the application scope using the IO context:
     * - Crashlytics and analytics initialization
     * - Billing/purchases refresh
     * - Common services (Twitter, sessions, helpdesk, etc.)
     * - Account, token and worker setup
     * A failure is logged and startup continues.
     */
    private fun launchBackgroundInitialization() {
        // The coroutine runs on appScope, so it is not tied to any activity; withIoContext moves
        // backgroundInit off the main thread.
        appScope.launch {
            try {
                withIoContext {
                    backgroundInit()
                }
            } catch (e: Throwable) {
                // A throw from any step ends backgroundInit at that step for this launch. For
                // example, a failure in initializePurchasesAndAds skips account, token, recording,
                // reminder and worker setup. The error is logged here instead of crashing.
                Logger.logError("backgroundInit failed; continuing app startup", e)
                // runCatching keeps a failure while recording the error from escaping this catch
                // block.
                runCatching { CrashlyticsHelper.recordError("backgroundInit failed", e) }
            } finally {
                // Signal UI that initialization is complete.
                // Always runs even if backgroundInit throws, so the loading screen can't get stuck.
                _isDoneLoadingFlow.value = true
            }

            // Update app widget on main thread
            withMainContext {
                // Runs on the main thread after the loading flag is already true; a widget failure
                // is logged and has no effect on the flag.
                runCatching {
                    CallsHistoryAppWidgetProvider.notifyHistoryChanged()
                }.onFailure { Logger.logError("updateAppWidget failed", it) }
            }
        }
    }

    /**
     * The steps run one after another on the IO dispatcher. Crash reporting comes up first, so
     * later steps can report through CrashlyticsHelper.
     */
    @WorkerThread
    private suspend fun backgroundInit() {
        // Touches the SocialNetworkManagers singleton so it initializes in the background.
        SocialNetworkManagers

        // Crashlytics first
        initializeCrashlyticsAndAnalytics()

        // Log SQLite database-file sizes
        CrashlyticsHelper.logDatabaseFileSizes(this)

        // Warm up PhoneNumberUtil
        PhoneNumberUtil.getInstance()

        // Purchase and billing setup
        initializePurchasesAndAds()

        // Common services
        initializeAdditionalServices()

        // Handle account and token logic
        handleAccountIfNeeded()
        // Runs after the account check and before call recording. It starts a registration without
        // awaiting the outcome, so initializeCallRecording may still find no token and skip
        // recording setup on this launch.
        recoverMissingTokenIfNeeded()

        // Call recording
        initializeCallRecording()

        // Register reminders
        MissedCallReminderScheduler.ensureRegistered(this)

        // Post-call setup
        enablePostCallIfNeeded()

        // Schedule workers
        initializeWorkers()
    }

    /**
     * Builds the Twitter Kit configuration from the two ConfigKeys values and initializes the SDK.
     * It has no try/catch, so a throw here propagates and aborts the rest of backgroundInit.
     */
    private fun initializeTwitter() {
        val auth = TwitterConfig.Builder(this)
            .twitterAuthConfig(
                TwitterAuthConfig(
                    ConfigKeys.primaryConfig,
                    ConfigKeys.secondaryConfig
                )
            ).build()
        Twitter.initialize(auth)
    }

    private fun initializeAdditionalServices() {
        // This bare reference only forces the RemoteConfigPrefs object to initialize on this IO
        // thread.
        RemoteConfigPrefs
        initializeTwitter()

        SessionPreferences.init(this)
        try {
            // Help desk setup failures are reported and swallowed, so the database file cache
            // below still initializes.
            HelpDeskManager.initZendesk(this)
        } catch (t: Throwable) {
            CrashlyticsHelper.recordException(t)
        }

        DatabaseFileCache.INSTANCE.initialize(this)
    }

    private fun initializeCallRecording() {
        // Recording is set up only for a registered user whose server access token can be read;
        // otherwise the method does nothing and raises no error.
        if (PrefsStore.isRegistered) {
            PrefsStore.getServerAccessToken(this)?.let { accessToken ->
                RecordingManager
                        .initialize(
                            this,
                            appName = "dormezo",
                            accessToken,
                            AppConfig.USER_AGENT
                        )
            }
        }
    }

    /**
     * Each step sits in its own runCatching, so one failing SDK does not stop the next. The first
     * two steps drop their failures silently, while the later ones report them.
     */
    private suspend fun initializeCrashlyticsAndAnalytics() {
        // Crashlytics wrapper
        runCatching {
            CrashlyticsHelper.init(this)
        }

        // Analytics
        runCatching {
            analytics.init()
        }

        databaseList()

        // Touch the Firebase analytics wrapper so it initializes
        runCatching { FireBaseAnalytics }.onFailure { CrashlyticsHelper.recordException(it) }

        // Singular
        runCatching {
            // get() may return null, in which case initialization is skipped without error.
            singular.get()?.initOrSchedule()
        }.onFailure { CrashlyticsHelper.recordException(it) }

        runCatching {
            AppEventsTracker.activate(this)
        }.onFailure { CrashlyticsHelper.recordException(it) }
    }

    /**
     * Preferences are loaded first, then the two purchase stores refresh in order. Neither call is
     * caught here, so a failure propagates up to launchBackgroundInitialization.
     */
    private suspend fun initializePurchasesAndAds() {
        SharedPreferencesProvider.getPreferences(this)
        purchaseStorage.refreshPurchases()
        purchaseManager.refreshPurchases()
    }

    /**
     * Initializes billing and, on a background thread, the ads SDK.
     */
    private fun initializeRemainingComponents() {
        // Billing starts on the main thread while the ads SDK is set up on its own thread; nothing
        // waits for that thread to finish.
        billingController.init()

        thread { initAdsSdk(this) }
    }

    private fun setupFeatureModules() {
        // Posted rather than run inline, so channel creation and connectivity receiver
        // registration happen on the main thread after onCreate returns. The widget listener
        // below, by contrast, is enabled immediately.
        handler.post {
            // Notification channels
            NotificationChannelSetup.ensureChannels(this)
            ConnectivityChangedBroadcastReceiver.register(this)
        }

        // Enable call history widget event listener
        CallsHistoryEventListener.setEnabled(true)
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                // A WeakReference is passed so the consent query does not keep the activity
                // reachable after it is destroyed.
                AdConsentManager.queryAdConsentStateIfNeeded(WeakReference(activity))
            }

            override fun onActivityStarted(activity: Activity) {
                // Adds on start and removes on stop, so an activity is in the set only while it is
                // started.
                visibleActivityHashCodes.add(activity.hashCode())
            }

            override fun onActivityStopped(activity: Activity) {
                visibleActivityHashCodes.remove(activity.hashCode())
            }

            override fun onActivityDestroyed(activity: Activity) {
                TransitionLeak.removeActivityFromTransitionManager(activity)
            }
        })
    }

    private fun registerEventHandlers() {
        // The handler is a reference bound to this instance; onInvalidAccessToken ignores the
        // event payload.
        EventBus.register(::onInvalidAccessToken, SyncEvent.INVALID_ACCESS_TOKEN)
    }

    private fun setupRxErrorHandling() {
        RxJavaPlugins.setErrorHandler(::handleRxError)
        RxJavaPlugins.setErrorHandler(::ignoreRxError)
    }

    internal fun showSystemNotificationForInvalidToken() {
        // Nothing is posted unless the notification permission is granted and the general channel
        // is enabled; if either check fails, the method does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val channelId = getString(R.string.channel_id__general)
            val notificationManager = NotificationChannelSetup.notificationManagerFor(this)
            if (notificationManager.areChannelNotificationsEnabled(channelId)) {
                val builder = NotificationChannelSetup.createBuilder(this, channelId)
                builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                builder.setColor(ActivityUtils.resolveColor(this, R.color.com_dormezo_notification_background))
                builder.setContentTitle(getString(R.string.global_invalid_token_message))
                builder.setTicker(getString(R.string.global_invalid_token_message_notification_body))
                builder.setContentText(getString(R.string.global_invalid_token_message_notification_body))
                builder.setContentIntent(createNotificationIntent())
                builder.setAutoCancel(true)
                // Because the notification id is fixed by NotificationType.RELOGIN, repeated calls
                // replace the same notification instead of adding new ones.
                notificationManager.notify(NotificationType.RELOGIN.id, builder.build())
            }
        }
    }

    private fun createNotificationIntent(): PendingIntent {
        val lollipopAndAboveIntent = Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // FLAG_CANCEL_CURRENT discards any earlier pending intent with the same request code so
        // the new one is used. FLAG_IMMUTABLE supplies the explicit mutability flag that newer
        // Android versions require.
        val flag = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // The request code reuses the RELOGIN notification id, pairing this pending intent with
        // that notification.
        return PendingIntent.getActivity(this, NotificationType.RELOGIN.id, lollipopAndAboveIntent, flag)
    }

    /**
     * Runs on the storage thread from initStorageAndTelegram. It puts the client's database under
     * the app's files directory, for example <filesDir>/td. If the native library is unavailable,
     * the method only logs to crash reporting and returns normally.
     */
    fun initTelegram() {
        val filesDir = applicationContext.filesDir.absolutePath
        val launchParams = LaunchParams(
            TelegramConfig.appId,
            TelegramConfig.appKey,
            "$filesDir/td",
            false,
            false,
            true,
            "en",
            "Android",
            "Example",
            "1.0"
        )

        // Use the helper to safely check if the library is available
        val isAvailable = TelegramClient.initialize(launchParams)
        if (!isAvailable) {
            CrashlyticsHelper.log("Telegram initialization failed - native library not available")
        }
    }

    private fun enablePostCallIfNeeded() {
        try {
            // Enables the post-call activity component on every launch and swallows any exception.
            ActivityUtils.setComponentEnabled(applicationContext, PostCallActivity::class.java, true)
        } catch (ignore: Exception) {
            // Ignored
        }
    }

    /**
     * Performs account-manager and sync-setting calls and is invoked from backgroundInit on the IO
     * thread.
     */
    @WorkerThread
    private fun handleAccountIfNeeded() {
        try {
            val accountManager = AccountManager.get(this)

            val dormeZoAccount = Account("Sync.ME", "com.dormezo.contacts")
            val accounts = accountManager.accounts

            var isAlreadyAdded = false
            for (account in accounts) {
                // A match needs both the account type and the account name; an account with the
                // same name but a different type does not count.
                if ("com.dormezo.contacts" == account.type && "Sync.ME" == account.name) {
                    isAlreadyAdded = true
                    break
                }
            }

            if (!isAlreadyAdded) {
                // Automatic sync is switched off and the contacts authority is marked not syncable
                // (0) before the account is added.
                ContentResolver.setSyncAutomatically(dormeZoAccount, ContactsContract.AUTHORITY, false)
                ContentResolver.setIsSyncable(dormeZoAccount, ContactsContract.AUTHORITY, 0)
                accountManager.addAccountExplicitly(dormeZoAccount, null, null)
            }
        } catch (e: Exception) {
            // Any exception from the account work is logged, and startup continues.
            Logger.logThrowable(e)
        }
    }

    private fun initializeWorkers() {
        UploadAvatarsOnUpgradeWorker.scheduleUploadIfNeed(this)
        ContactsChangeListenerWorker.scheduleAsPeriodicalWork(this)
        // Passes true while the user has not synced yet and false afterwards.
        SendMatchesToServerWorker.scheduleAsPeriodicalWork(this, PrefsStore.hasSynced.not())

        PromoNotificationWorker.scheduleDaily(this)
    }

    private fun onInvalidAccessToken(event: EventBase) {
        recoverFromInvalidToken()
    }

    private fun recoverFromInvalidToken() {
        val now = System.currentTimeMillis()
        // The minimum interval is 15 × 60 × 1000 = 900000 ms. With a last attempt at 1000000 and
        // an event at 1500000, the difference of 500000 is below it, so only the notification path
        // runs. The field starts at 0, so the first event passes.
        if (now - lastSilentReregistrationAttemptMs < SILENT_REREGISTRATION_MIN_INTERVAL_MS) {
            // Already attempted a recovery recently — don't loop. Fall back to the user-facing
            // notification instead.
            if (visibleActivityHashCodes.isEmpty) {
                showSystemNotificationForInvalidToken()
            }
            return
        }
        // The timestamp is recorded before the coroutine launches, so events arriving while this
        // attempt runs fall into the rate-limited branch above.
        lastSilentReregistrationAttemptMs = now

        // Silently re-register in the background: drive the registration manager's state and
        // await the outcome. Only on failure do we notify the user.
        appScope.launch {
            val registrationManager = bgPhoneRegistrationManager.get()
            registrationManager.startRegistration()

            // Waits for the first state that is not RegistrationInProgress, for at most 65000 ms.
            // On timeout the result is null, which is handled the same way as a failure.
            val result = withTimeoutOrNull(SILENT_REREGISTRATION_TIMEOUT_MS) {
                registrationManager.registrationStateFlow.first { state ->
                    state !is PhoneNumberRegistrar.RegistrationState.RegistrationInProgress
                }
            }

            // Only RegistrationSuccess counts as recovery; any other settled state, or a timeout,
            // leads to the notification path.
            if (result is PhoneNumberRegistrar.RegistrationState.RegistrationSuccess) {
                CrashlyticsHelper.log("SMA-1644: silent re-registration recovered an invalid access token")
            } else {
                CrashlyticsHelper.log("SMA-1644: silent re-registration failed after invalid access token")
                // Switches to the main thread, where the lifecycle callbacks update the set,
                // before checking visibility and posting.
                withMainContext {
                    if (visibleActivityHashCodes.isEmpty) {
                        showSystemNotificationForInvalidToken()
                    }
                }
            }
        }
    }

    /**
     * Recovery for an inconsistent session: we are registered ([PrefsStore.isRegistered] == true)
     * but the access token could not be read ([PrefsStore.getServerAccessToken] returned null).
     * The event is logged and a background registration is started.
     */
    @WorkerThread
    private fun recoverMissingTokenIfNeeded() {
        if (!PrefsStore.isRegistered) return
        // Continues only when the user is registered but reading the token returns null.
        if (PrefsStore.getServerAccessToken(this) != null) return

        CrashlyticsHelper.log(
            "SMA-1644: registered but access token is missing at startup " +
                    "(usingFallbackSecuredPrefs=${SessionPreferences.usingFallbackSecuredPrefs})"
        )
        // Starts registration without waiting. Unlike recoverFromInvalidToken, this path has no
        // rate limit and never posts a notification.
        bgPhoneRegistrationManager.get().startRegistration()
    }

    companion object {

        /**
         * Assigned in App's init block; reading it before an App exists throws
         * UninitializedPropertyAccessException.
         */
        @Volatile
        lateinit var INSTANCE: App

        // The forms under which callers reach the instance and its context.
        val instance: App
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): App = INSTANCE

        val appContext: Context
            @JvmName("appContextValue") get() = INSTANCE.applicationContext

        @JvmStatic
        fun appContext(): Context = INSTANCE.applicationContext

        @JvmStatic
        fun getAppContext(): Context = INSTANCE.applicationContext

        /**
         * Every context accessor here returns the application context, never the App object
         * itself.
         */
        val context: Context
            get() = INSTANCE.applicationContext

        /** Minimum interval between two silent re-registration attempts triggered by invalid tokens. */
        private const val SILENT_REREGISTRATION_MIN_INTERVAL_MS = 15 * 60 * 1000L

        /** Bound on how long we wait for a silent re-registration to settle. */
        private const val SILENT_REREGISTRATION_TIMEOUT_MS = 65000L

        /**
         * Starts as false and is set to true exactly once, in launchBackgroundInitialization's
         * finally block, so collectors see true even when backgroundInit failed.
         */
        private val _isDoneLoadingFlow = MutableStateFlow(false)

        val isDoneLoadingFlow = _isDoneLoadingFlow.asStateFlow()

        /**
         * Runs on its own thread, started from initializeRemainingComponents. The inited flag is
         * set only after the bridge is installed, so code that sees true finds a bridge in place;
         * the gate registers last.
         */
        private fun initAdsSdk(app: App) {
            CustomTabsHelper.warmUpConnection(app)

            AdsSdk.setBridge(createBridge().collectConsent())

            setAdsSdkIsInited(true)
            MissedCallAssistantGate.register()
        }

        /**
         * DBProvider.init must come before getInstance(). Preset insertion then runs on this same
         * background thread, and nothing in onCreate waits for the thread to finish.
         */
        private fun initStorageAndTelegram(app: App) {
            DBProvider.init(app)
            DBProvider.getInstance().getQuickMessageDao().insertMissingPresets(app)
            CallRecordsDatabaseHolder.init(app)

            // Init Telegram
            app.initTelegram()
        }

        /**
         * Discards every error passed to it.
         */
        internal fun ignoreRxError(@Suppress("UNUSED_PARAMETER") e: Throwable?) {
            // Shouldn't crash app by this error
        }


        private fun handleRxError(e: Throwable) {
            // Exceptions other than UndeliverableException are forwarded to the current thread's
            // uncaught exception handler, if one is set, and the method returns. Only
            // UndeliverableException reaches the recording and logging below.
            if (e !is UndeliverableException) { //UndeliverableException is thrown by RxJava only when an exception cannot be delivered to any consumer
                //other exceptions go to the thread's uncaught exception handler as usual
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, e)
                return
            }

            //just log them
            CrashlyticsHelper.recordException(e)
            Log.e("RXError", e.stackTraceToString())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Any configuration change, such as rotation or a locale switch, dispatches an
        // OnCloseFullScreenDuringCall event.
        Events.OnCloseFullScreenDuringCall().dispatch()
    }
}
