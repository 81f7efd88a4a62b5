/*
 * Sets up the app process at startup. onCreate does main-thread setup of storage, monitoring,
 * logging and modules, then starts backgroundInit on a new thread for analytics, social login,
 * config, server settings, the contacts account, identity registration and job scheduling. Widget
 * and connectivity work is posted to the main looper. A listener on invalid-access-token sync
 * events posts a re-login notification only while the lifecycle callbacks registered in onCreate
 * report that no activity is visible.
 */
package com.dormezo.syncmeapp

import analytics.AnalyticsManager
import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.annotation.WorkerThread
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import com.dormezo.activities.SplashActivity
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.birthdays.BirthdaysSDK
import com.dormezo.caller_id.full_screen_caller_id.Events
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.NotificationType
import com.dormezo.in_app_billing.InAppBillingHelper
import com.dormezo.listeners.ConnectivityChangedBroadcastReceiver
import com.dormezo.syncmecore.events.BaseSyncEvent
import com.dormezo.syncmecore.events.EventHandler
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.utils.DebugUtil
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import config.AppConfig
import config.AppSettings
import config.ServiceKeys
import config.StartupConfig
import config.TwitterKeys
import diagnostics.DiagnosticsManager
import unnamed.SyncEventType
import identity.IdentityManager
import io.reactivex.plugins.RxJavaPlugins
import jobs.JobsManager
import kotlin.concurrent.thread
import lifecycle.VisibleActivityLifecycleCallbacks
import logging.LogManager
import modules.AppModule
import modules.BleModule
import modules.CoreModule
import modules.LocationTrackerModule
import monitoring.AppMonitor
import notifications.NotificationUtils
import preferences.PreferencesManager
import server.ServerSettings

class DormeZoApplication : Application() {

    /**
     * Bound to the main looper, so posted work runs on the main thread only after the current
     * onCreate message has finished.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports whether any activity is on screen. It is only accurate once it is registered in
     * onCreate, which happens before the invalid-token listener is added.
     */
    private var visibleActivityLifecycleCallbacks: VisibleActivityLifecycleCallbacks = VisibleActivityLifecycleCallbacks()

    init {
        // Assigned in the constructor, so INSTANCE is set before onCreate or anything it starts
        // can read it.
        INSTANCE = this
    }

    /**
     * Steps run in order on their own thread, concurrently with the rest of onCreate. Failures in
     * Firebase, analytics, server settings and account setup are caught so later steps still run.
     * An exception from the Twitter, AppConfig or PreferencesManager setup is not caught here and
     * stops the remaining steps, including job scheduling.
     */
    @WorkerThread
    private fun backgroundInit() {
        try {
            FirebaseAnalytics.getInstance(this)
        } catch (e: Exception) {
        }

        val twitterConsumerKeyAndSecret = TwitterKeys

        val authConfig = TwitterAuthConfig(twitterConsumerKeyAndSecret.consumerKey(), twitterConsumerKeyAndSecret.consumerSecret())
        Twitter.initialize(TwitterConfig.Builder(this)
                .twitterAuthConfig(authConfig)
                .build())

        try {
            AnalyticsManager.init(this)
        } catch (e: Exception) {
        }

        AppConfig.init(this)

        try {
            ServerSettings.load(this)
        } catch (e: Exception) {
        }
        try {
            handleAccount()
        } catch (e: Exception) {
        }

        PreferencesManager.init(this)

        // Registration is skipped unless the user is registered and getUserId returns a non-null
        // id; jobs are scheduled either way.
        AppSettings.let { settings ->
            if (settings.isUserRegistered()) {
                settings.getUserId(this)?.let {
                    IdentityManager.register(this, "dormezo", it, ServiceKeys.IDENTITY_KEY)
                }
            }
        }
        JobsManager.schedule(this)
    }

    // makes sure the app's contacts account exists, with contacts sync turned off
    @WorkerThread
    @SuppressLint("MissingPermission")
    private fun handleAccount() {
        try {
            val accounts = AccountManager.get(this).accounts

            var accountExists = false
            // A match needs both the type and the name, so an account of the same type with
            // another name does not count and a new one is added.
            for (account in accounts) {
                if ("com.dormezo.contacts" == account.type && "Sync.ME" == account.name) {
                    accountExists = true
                    break
                }
            }
            if (!accountExists) {
                val account = Account("Sync.ME", "com.dormezo.contacts")

                // Sync is switched off before addAccountExplicitly creates the account. If the
                // account already exists, this branch is skipped and its sync settings are left
                // unchanged.
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, false)
                ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 0)
                AccountManager.get(this).addAccountExplicitly(account, null, null)
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so the try around handleAccount in
            // backgroundInit never sees them.
            LogManager.logException(e)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // With an empty handler, RxJava drops errors it cannot deliver instead of passing them to
        // the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { }

        DebugUtil.wakeUpWhenStarting(this)

        // Runs asynchronously and both outcomes are ignored, so startup never waits on the
        // provider update.
        ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {}
            override fun onProviderInstalled() {}
        })

        // These initializations finish on the main thread before the background thread is started
        // below.
        DBProvider.init(this)

        AppMonitor.init(this)

        LogManager.setLogger(LogManager.AppLogger(this))

        BirthdaysSDK.init(this)
        StartupConfig.init(this)

        // Starts at once and nothing joins it, so the code below may run before or during
        // backgroundInit.
        thread { backgroundInit() }

        ContactsBackupManager.init()
        handler.post {
            CallsHistoryAppWidgetProvider.notifyHistoryChanged()
            ConnectivityChangedBroadcastReceiver.register(this)
        }

        DiagnosticsManager.setEnabled(true)
        // Each module is initialized with the application, in the order CoreModule, BleModule,
        // LocationTrackerModule.
        arrayOf<AppModule>(CoreModule, BleModule, LocationTrackerModule).forEach { it.init(this) }

        registerActivityLifecycleCallbacks(visibleActivityLifecycleCallbacks)

        //observe and handle invalid tokens
        EventHandler.addListener({ _: BaseSyncEvent ->
            if (!visibleActivityLifecycleCallbacks.isAnyActivityVisible())
                // While an activity is visible nothing is posted here; the event's contents are
                // not used.
                showSystemNotificationForInvalidToken()
        }, SyncEventType.INVALID_ACCESS_TOKEN)

        InAppBillingHelper.init(this)
    }

    private fun showSystemNotificationForInvalidToken() {
        val notificationBuilder = NotificationUtils.createBuilder(this, R.string.channel_id__general)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
        notificationBuilder.color = getColorCompat(this, R.color.com_dormezo_notification_background)

        val contentTitleText = getString(R.string.global_invalid_token_message)
        val contentTitleTicker = getString(R.string.global_invalid_token_message_notification_body)
        notificationBuilder.setContentTitle(contentTitleText)
                .setTicker(contentTitleTicker)
                .setContentText(contentTitleTicker)
        val contentIntent = Intent(this, SplashActivity::class.java)
        // The request code and the notify id both use NotificationType.RELOGIN.id, so a repeat
        // notification replaces the earlier one, and FLAG_CANCEL_CURRENT replaces its intent.
        // Tapping it opens SplashActivity, and auto-cancel removes it.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, NotificationType.RELOGIN.id, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT))

        notificationBuilder.setAutoCancel(true)

        NotificationUtils.getNotificationManager(this).notify(NotificationType.RELOGIN.id, notificationBuilder.build())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every configuration change dispatches this event; nothing here checks whether a call is
        // in progress.
        Events.OnCloseFullScreenDuringCall().dispatch()
    }

    companion object {
        /**
         * JvmStatic exposes INSTANCE as a static field for Java callers. Reading it before the
         * application is constructed throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var INSTANCE: DormeZoApplication
    }
}
