/*
 * Runs a foreground service that hands creation, start commands and destruction to an injected
 * handler. A companion flag marks that foreground has been started, so onCreate and onStartCommand
 * promote the service once per run. The flag is cleared by onDestroy and by the safe-stop path.
 * Promotion posts an immediate caller-ID channel notification; if it throws, the error is recorded
 * and the service stops itself.
 */
package com.dormezo.services

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityUtils
import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.ErrorLogger
import unnamed.NotificationChannelSetup
import unnamed.ServiceRegistry
import unnamed.StickyServiceHandler

@AndroidEntryPoint
@Deprecated(
    message = "Use SmsWorker instead",
    replaceWith = ReplaceWith("SmsWorker.enqueue(context, senderToMessageMap)", "com.dormezo.caller_id.sms.SmsWorker")
)
class SMSService : Hilt_SMSService() {
    @Inject @Volatile
    lateinit var smsServiceDelegate: StickyServiceHandler

    companion object {
        @Volatile
        var isRunning = false
            /**
             * Only this class can change the flag; other code can only read it.
             */
            private set
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        if (!isRunning) {
            startForegroundNotification()
            isRunning = true
        }
        smsServiceDelegate.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        smsServiceDelegate.onDestroy(this)
        // Wrapped in runCatching, so a failure resolving the registry or stopping through its
        // controller does not escape onDestroy.
        runCatching {
            EntryPointAccess.resolveEntryPoint(applicationContext, ServiceRegistry::class.java)
                .getServiceController().stopService(SMSService::class.java)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isRunning) {
            startForegroundNotification()
            isRunning = true
        }
        smsServiceDelegate.onStartCommand(this, intent, flags, startId)
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY
    }

    /**
     * The system calls this when a short foreground service runs past its time limit, so the run
     * is ended here.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        stopSelfSafely()
    }

    private fun stopSelfSafely() {
        // Cleared before stopping, so the next onCreate or onStartCommand promotes the service
        // again even if stopping throws.
        isRunning = false
        try {
            ActivityUtils.stopForeground(this, true)
            stopSelf()
        } catch (e: Throwable) {
            ErrorLogger.logError("Failed to stop SMSService", e)
        }
    }

    @SuppressLint("MissingPermission")
    private fun startForegroundNotification() {
        val notificationBuilder = NotificationChannelSetup.createBuilderWithResId(this,
            R.string.channel_id__caller_id)
            .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
            .setContentTitle(getString(zendesk.support.R.string.app_name))
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

        try {
            // From API level 34 the short-service type is passed; below that, 0 is passed as the
            // type.
            val fgsType = if (Build.VERSION.SDK_INT >= 34) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
            } else {
                0
            }
            ServiceCompat.startForeground(
                this, NotificationType.CALLER_ID_SMS_CHECK.id,
                notificationBuilder.build(), fgsType
            )
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("Failed to start SMSService as foreground", e)
            stopSelfSafely()
        }
    }
}
