/*
 * Runs the missed-call reminder as a foreground service with a reminder notification, and keeps a
 * static running flag that MissedCallReminderBroadcastReceiver reads before starting it. Each
 * start command either handles the close action by shutting down, or builds the notification,
 * calls startForeground and queues a deferred check on a single-thread executor. That check may
 * load a bottom ad unless the user is entitled. Dismissing the notification sends the close action
 * back here, and onDestroy clears both flags and calls the service controller's stopService.
 */
package com.dormezo.missed_call_reminder

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.util.concurrent.Executors
import unnamed.ActivityUtils
import unnamed.AdInstance
import unnamed.AdPlacement
import kotlinx.coroutines.runBlocking
import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.NotificationChannelSetup
import unnamed.ServiceRegistry
import unnamed.ThreadUtils

class MissedCallReminderService : Service() {

    companion object {
        @Volatile var isServiceRunning = false

        fun isRunning() = isServiceRunning

        private fun closeAd(ad: AdInstance?) { ad?.next() }

        private fun requestExactBottomAd() {
            AdsSdk.loadAd(AdPlacement.REMINDER_EXACT_BOTTOM, false) { closeAd(it) }
        }

        private fun isNotForeground(service: MissedCallReminderService) = service.isForegroundServiceActive.not()

        /**
         * Entitled users never trigger the ad request.
         */
        private fun runDeferredCheck(service: MissedCallReminderService) {
            if (FeatureFlags.isEntitled()) return
            service.requestAdIfNeeded()
        }
    }

    private val serviceExecutor = Executors.newSingleThreadExecutor()
    /**
     * Instance flag separate from isServiceRunning; shutDown clears it, so a deferred check that
     * runs afterwards skips the ad.
     */
    private var isForegroundServiceActive = false

    private fun shutDown() {
        isForegroundServiceActive = false
        runCatching { ActivityUtils.setShouldClose(this@MissedCallReminderService, true) }
        runCatching { stopSelf() }
    }

    private fun requestAdIfNeeded() {
        // Returns early once shutDown or onDestroy has cleared the foreground flag, for example
        // after startForeground threw.
        if (runBlocking { isNotForeground(this@MissedCallReminderService) }) return
        ThreadUtils.runOnUiThreadSync { requestExactBottomAd() }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        isForegroundServiceActive = false
        isServiceRunning = false
        serviceExecutor.shutdown()
        runCatching {
            EntryPointAccess.fromApplication(applicationContext, ServiceRegistry::class.java)
                .getServiceController()
                .stopService(MissedCallReminderService::class.java)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sent by the notification's delete intent; the service stops without posting anything or
        // being marked running.
        if (intent?.action == "ACTION_REQUEST_TO_CLOSE_SERVICE") {
            shutDown()
            return START_NOT_STICKY
        }

        isForegroundServiceActive = true

        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            NotificationType.MISSED_CALL_REMINDER.id,
            MissedCallReminderActivity.prepareIntent(
                Intent(this, MissedCallReminderActivity::class.java)
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Dismissing the notification asks the service to stop
        val closePendingIntent = PendingIntent.getService(
            this,
            1,
            Intent(this, MissedCallReminderService::class.java)
                .setAction("ACTION_REQUEST_TO_CLOSE_SERVICE"),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationChannelSetup
            .createBuilderWithResId(this, R.string.channel_id__missed_calls_reminder)
            .setContentText(getString(R.string.notification__missed_calls_reminder_desc))
            .setSmallIcon(R.drawable.notification_ic_reminder)
            .setContentTitle(getString(R.string.notification__missed_calls_reminder_title))
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(closePendingIntent)

        try {
            // On Android 14 and later the phone-call foreground type is declared; earlier versions
            // pass 0, meaning no type.
            ServiceCompat.startForeground(
                this,
                NotificationType.MISSED_CALL_REMINDER.id,
                builder.build(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
                } else {
                    0
                }
            )
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_service_started")
            isServiceRunning = true
        } catch (e: Exception) {
            // On failure the service stops itself, and this start does not set isServiceRunning.
            FireBaseAnalytics.trackFirebaseEvent("missed_call_r_service_failed_to_start")
            CrashlyticsHelper.recordException(e)
            shutDown()
        }

        // The deferred check still runs after a failed start, but shutDown has by then cleared
        // isForegroundServiceActive, so requestAdIfNeeded returns without loading an ad.
        serviceExecutor.execute {
            runDeferredCheck(this)
        }

        // START_STICKY lets the system recreate the service after it is killed, calling
        // onStartCommand with a null intent, which takes the normal start path.
        return Service.START_STICKY
    }

    /**
     * Called by the system when the foreground service's time limit is reached; the service then
     * stops itself.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        shutDown()
    }
}
