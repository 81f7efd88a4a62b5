/*
 * Base for WorkManager workers that run in the foreground under a notification built from the
 * subclass's Params. doWork first promotes the worker with foregroundInfo, then runs checkBefore
 * and, only if that succeeds, doWorkSync. Any throwable from either goes to onError and ends the
 * work as a failure. updateNotification reposts under the same id while the work runs, so it
 * replaces the foreground notification.
 */
package com.dormezo.utils.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dormezo.utils.Debug

abstract class ForegroundCoroutineWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    open val tag = "ForegroundCoroutineWorker"
    /**
     * Derived from this work request's id and shared by foregroundInfo and updateNotification,
     * which keeps every update on one notification.
     */
    private val notificationId = id.hashCode()

    abstract val params : Params

    /**
     * Lazy so that params, which the subclass initializes, is read only when doWork first uses it
     * and not while the base class is being constructed.
     */
    open val foregroundInfo by lazy { ForegroundInfo(notificationId, createNotification(params.body)) }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureChannelExists(channelId: String,  channelName: String, isSilent: Boolean) {
        val notificationManager = notificationManager
        // An existing channel is left untouched, so changing channelName or isSilent later has no
        // effect on a channel already created under this id.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            if (isSilent) {
                channel.setSound(null, null)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getCancelIntent(): PendingIntent {
        // Tapping this cancels this worker by its id.
        return WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
    }


    private fun createNotification(contentText: String? = null): Notification {
        val notificationBuilder = NotificationCompat.Builder(applicationContext, params.channelId)
            .setContentTitle(params.title)
            .setTicker(params.title)
            .setContentText(contentText)
            .setSmallIcon(params.smallIcon)
            .setOngoing(params.isOngoing)

        if(params.isProgress){
            // Zero max and progress with the indeterminate flag show a looping bar, since no
            // values are known yet.
            notificationBuilder.setProgress(0, 0, true)
        }

        // The cancel action appears only when an icon is set, cancelable is true and a label is
        // given.
        params.cancelIcon?.let{cancelIcon ->
            if (params.cancelable && params.cancel != null) {
                notificationBuilder.addAction(
                    cancelIcon,
                    params.cancel ?: "", getCancelIntent()
                )
            }
        }

        // Channels exist only on Android 8 and later, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannelExists(params.channelId, params.channelName, params.isSilent)
            notificationBuilder.setChannelId(params.channelId)
        }

        return notificationBuilder.build()
    }

    open suspend fun checkBefore(){}

    override suspend fun doWork(): Result {
        // Runs first, so the notification shows even when checkBefore fails.
        setForeground(foregroundInfo)
        // A throw from checkBefore is reported and turns into false, so doWorkSync never runs.
        val isCheckPassed = kotlin.runCatching { checkBefore(); true }.getOrElse { onError(it); false }
        if(!isCheckPassed)
            return Result.failure()
        // Success only if doWorkSync returns. Any throwable is passed to onError and gives
        // failure.
        return kotlin.runCatching { doWorkSync(); Result.success() }.getOrElse { onError(it); Result.failure() }
    }

    open fun onError(throwable: Throwable) {
        // The logging call is itself wrapped, so onError does not throw from here.
        kotlin.runCatching { Debug.Log.e(tag, "Error", throwable) }
    }


    abstract suspend fun doWorkSync()

    private val notificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * If the progress-bar is enabled and [progress] and [max] were provided, it goes in determinate mode.
     * Else, if the progress-bar is enabled, it is made indeterminate,
     * else it is not shown.
     */
    fun updateNotification(contentText: String? = null, progress: Int? = null, max: Int? = null) {
        // Unlike createNotification, this falls back to params.body and creates no channel. On
        // Android 8 and later it relies on doWork having already created the channel through
        // foregroundInfo.
        val notificationBuilder = NotificationCompat.Builder(applicationContext, params.channelId)
            .setContentTitle(params.title)
            .setTicker(params.title)
            .setContentText(contentText ?: params.body)
            .setSmallIcon(params.smallIcon)
            .setOngoing(params.isOngoing)

        // progress 30 with max 100 shows a bar at 30 of 100. If either value is null, the bar is
        // indeterminate.
        if(params.isProgress && progress != null && max != null){
            notificationBuilder.setProgress(max, progress, false)
        } else if (params.isProgress) {
            notificationBuilder.setProgress(0, 0, true)
        }

        params.cancelIcon?.let{cancelIcon ->
            if (params.cancelable && params.cancel != null) {
                notificationBuilder.addAction(
                    cancelIcon,
                    params.cancel ?: "", getCancelIntent()
                )
            }
        }

        // Posting under notificationId replaces the current foreground notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * @param [channelId] App unique identifier of notification channel. Notification channel is required for devices with
     * Android version 8 and higher.
     * @param [channelName] Name of notification channel which maybe saw by user in settings.
     * @param [cancelIcon] Cancel action resources for notification.
     */
    data class Params(
        val channelId: String,
        val channelName: String,
        val title: String,
        val smallIcon: Int,
        val body: String? = null,
        val cancelIcon: Int? = null,
        val cancelable: Boolean = false,
        val cancel: String? = null,
        val isOngoing: Boolean = false,
        val isProgress: Boolean = true,
        val isSilent: Boolean = true
    )
}
