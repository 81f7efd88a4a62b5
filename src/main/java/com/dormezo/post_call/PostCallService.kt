/*
 * Runs post-call processing in a short-lived foreground service. Each start raises a start count,
 * posts the foreground notification on the first start, and launches a coroutine that reads a
 * PostCallInfo extra, hands it to the injected processor on the IO context, then switches to the
 * main thread to release that start. Only when the count reaches zero does the service clear its
 * running flag, drop the notification and stop itself. onTimeout forces this shutdown, and
 * onDestroy clears the flag and closes the scope.
 */
package com.dormezo.post_call

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.dormezo.general.enums.NotificationType
import com.dormezo.utils.AppScope
import com.dormezo.utils.Debug
import com.dormezo.utils.logInfo
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.dormezo.utils.withNonCancelableContext
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.CrashlyticsHelper
import unnamed.NotificationChannelSetup
import unnamed.PostCallProcessor
import unnamed.ServiceLauncher
import zendesk.support.R

@AndroidEntryPoint
@Deprecated(
    message = "Use PostCallWorker instead",
    ReplaceWith("PostCallWorker.enqueue(context, info)", "com.dormezo.post_call.PostCallWorker")
)
class PostCallService : Hilt_PostCallService() {

    private class Logger { fun log(msg: String) { Debug.Log.v("CallerId", "PostCallService: $msg") } }
    companion object {
        /**
         * Volatile so other threads see the latest value; it is true from the first onStartCommand
         * until a shutdown clears it, and only this class can set it.
         */
        @Volatile
        var isRunning = false
            private set

        private val logger = PostCallService.Logger()

        private fun createAppScope(): AppScope {
            return AppScope.create()
        }
    }

    @Inject
    @Volatile
    lateinit var postCallHandler : PostCallProcessor

    @Inject
    @Volatile
    lateinit var foregroundServiceManager : ServiceLauncher

    /**
     * Created on first access, usually the first start; onDestroy's close call creates it if no
     * start ever ran.
     */
    private val appScope by lazy { createAppScope() }

    // Starts whose processing has not yet finished; only touched on the main thread.
    private var activeStarts = 0

    /**
     * Releases one start. With two starts pending, the first call takes the count from 2 to 1 and
     * returns, and the second takes it to 0 and stops. The first check keeps the count from going
     * below zero.
     */
    private fun closeService() {
        logger.log("closeService")
        if (activeStarts > 0) activeStarts--
        if (activeStarts > 0) return
        isRunning = false
        try {
            ActivityUtils.stopForeground(this, true)
            stopSelf()
        } catch (t: Throwable) {
            CrashlyticsHelper.reportError("Failed to stop PostCallService", t)
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        logger.log("onDestroy")

        isRunning = false
        appScope.close()
        try {
            foregroundServiceManager.stopService(PostCallService::class.java)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Zeroing the count first makes the following closeService stop the service even while
     * processing jobs are still pending.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        logger.log("onTimeout: startId=$startId")
        activeStarts = 0
        closeService()
    }

    @SuppressLint("MissingPermission")
    private fun startForegroundNotification() {
        val channelNotification = NotificationChannelSetup.createBuilderWithResId(this, com.dormezo.syncmeapp.R.string.channel_id__caller_id)
                .setSmallIcon(com.dormezo.syncmeapp.R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(getString(R.string.app_name))
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

        try {
            // Devices on API 34 and above declare the short-service type; older ones pass 0.
            val foregroundServiceType =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)//34
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                else
                    0

            ServiceCompat.startForeground(this, NotificationType.CALLER_ID_SMS_CHECK.id, channelNotification.build(), foregroundServiceType)
        }
        catch (e: Exception) {
            // If the promotion fails, this start is released at once.
            AppLogger.logException("Failed to start PostCallService as foreground", e)
            closeService()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.log("onStartCommand: startId=$startId, intent=${intent?.logInfo}, isServiceRunning=$isRunning")
        // Counted before the foreground attempt, so a failed attempt's closeService has a start to
        // release.
        activeStarts++
        if (!isRunning) {
            startForegroundNotification()
        }

        // Set after the check, so only the first start of a run posts the notification.
        isRunning = true

        handleStartCommand(intent)
        // The system will not recreate the service after killing it, and it does not redeliver the
        // intent.
        return START_NOT_STICKY
    }

    private fun handleStartCommand(intent: Intent?): Job = appScope.launch {
        withIoContext {
            withNonCancelableContext {
                val info = if (intent != null) {
                    // Above API 33 the typed lookup is used; older versions read the extra untyped
                    // and cast it. runCatching turns any failure into null.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        runCatching { intent.getParcelableExtra("extra_info", PostCallInfo::class.java) }.getOrNull()

                    } else {
                        runCatching { intent.getParcelableExtra<Parcelable>("extra_info") as? PostCallInfo }.getOrNull()
                    }
                } else null

                try {
                    // A missing or unreadable extra still releases its start.
                    if (info == null)
                        withMainContext {
                            closeService()
                        }
                    else {
                        try {
                            postCallHandler.handlePostCall(info)
                        }
                        catch (t: Throwable) {
                            // Processor errors are logged and not rethrown, so the closeService
                            // below still runs.
                            t.logError()
                        }

                        withMainContext {
                            closeService()
                        }
                    }
                } catch (e: Exception) {
                    // Any other exception is reported, and the start is still released on the main
                    // thread.
                    CrashlyticsHelper.reportError("Failed to process info in PostCallService", e)
                    withMainContext {
                        closeService()
                    }
                }
            }
        }
    }

}
