/*
 * Runs post-call processing in the background under WorkManager. enqueue serializes a PostCallInfo
 * to JSON in the work input and schedules one unique expedited request. When that request runs,
 * doWorkSync parses the JSON back and hands it to a PostCallProcessor looked up lazily through the
 * application's entry point. getForegroundInfo supplies the foreground notification from
 * buildNotification, which first makes sure the channel exists on API 26 and later. Failures on
 * the enqueue and processing paths are logged, not rethrown.
 */
package com.dormezo.post_call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.worker.ForegroundCoroutineWorker
import unnamed.EntryPointAccess
import unnamed.PostCallProcessor

class PostCallWorker(
        context: Context,
        workerParams: WorkerParameters
): ForegroundCoroutineWorker(context, workerParams) {

    companion object {
        private val LOG = TagLogger("PostCallWorker")

        /**
         * Exceptions from serialization or scheduling are logged here, so callers never see
         * enqueue fail. The unique name is the class's simple name with REPLACE, so a call made
         * while an earlier request is still pending or running supersedes it, and only the latest
         * PostCallInfo is processed.
         */
        fun enqueue(
                context: Context,
                info: PostCallInfo
        ) {
            runCatching {
                val extraInfoJson = Gson().toJson(info)

                val requestData = Data.Builder()
                        .putString(KEY_EXTRA_INFO, extraInfoJson)
                        .build()

                val workRequest = OneTimeWorkRequestBuilder<PostCallWorker>()
                        .addTag(PostCallWorker::class.java.simpleName)
                        .setInputData(requestData)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build()

                val wm = WorkManager.getInstance(context)
                wm.enqueueUniqueWork(
                        PostCallWorker::class.java.simpleName,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                )
            }.onFailure { exc ->
                LOG.error("Failed to enqueue PostCallWorker", exc)
            }
        }

        /**
         * Shared key: enqueue writes the JSON under it and doWorkSync reads it back.
         */
        private const val KEY_EXTRA_INFO = "extra_info"

        class TagLogger(val tag: String) {
            fun verbose(msg: String, ex: Throwable? = null) { Debug.Log.v(tag, msg, ex) }
            fun error(msg: String, ex: Throwable? = null) { Debug.Log.e(tag, msg, ex) }
        }
    }

    interface ProcessorComponent {
        fun getProcessor(): PostCallProcessor
    }

    /**
     * Resolved on first access in doWorkSync, so a run that exits early on missing or unparsable
     * input never looks up the processor.
     */
    private val processor by lazy {
        val appContext = applicationContext
        EntryPointAccess.fromApplication(appContext, ProcessorComponent::class.java).getProcessor()
    }

    /**
     * ForegroundCoroutineWorker config
     */
    override val params: Params = Params(
            context.getString(R.string.channel_id__caller_id),
            context.getString(R.string.channel_name__caller_id),
            context.getString(zendesk.support.R.string.app_name),
            R.drawable.ic_stat_notification_sync_icon,
            null,
            null,
            false,
            null,
            false,
            false,
            true,
    )

    override val tag: String = "PostCallWorker"

    ///////////////////////////////////////////////////////////////////////////
    // execute
    ///////////////////////////////////////////////////////////////////////////

    override suspend fun doWorkSync() {
        LOG.verbose("doWorkSync : started")
        // Work without the JSON key ends quietly, logging nothing past the start line.
        val serializedExtraInfo = inputData.getString(KEY_EXTRA_INFO) ?: return

        val extraInfo: PostCallInfo? = try {
            Gson().fromJson(serializedExtraInfo, PostCallInfo::class.java)
        } catch (e: Exception) {
            LOG.error("Failed to deserialize PostCallInfo", e)
            return
        }

        // Gson can return null instead of throwing, for example for a blank string, so that case
        // is handled apart from a parse error.
        if (extraInfo == null) {
            LOG.verbose("doWorkSync : no info to process")
            return
        }

        // Processor errors are logged and swallowed, so doWorkSync returns normally even when
        // handling fails.
        runCatching {
            processor.handlePostCall(extraInfo)
        }.onFailure { exc ->
            LOG.error("Failed to process PostCallInfo in PostCallWorker", exc)
        }

        LOG.verbose("doWorkSync : completed")
    }

    ///////////////////////////////////////////////////////////////////////////
    // notification
    ///////////////////////////////////////////////////////////////////////////

    fun buildNotification(): Notification {
        val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on earlier versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ensureChannelExists(notificationManager)

        val builder = NotificationCompat
                .Builder(applicationContext, params.channelId)
                .setContentTitle(params.title)
                .setTicker(params.title)
                .setContentText(params.body)
                .setSmallIcon(params.smallIcon)
                .setOngoing(params.isOngoing)
        // Max and progress of 0 with the indeterminate flag show a spinning bar instead of a
        // percentage.
        if (params.isProgress)
            builder.setProgress(0, 0, true)

        return builder.build()
    }

    @RequiresApi(android.os.Build.VERSION_CODES.O)
    fun ensureChannelExists(
            notificationManager: NotificationManager
    ) {
        // The channel is created only when absent, so later changes to params do not alter an
        // existing channel's name, importance or sound.
        if (notificationManager.getNotificationChannel(params.channelId) == null) {
            val notificationChannel = NotificationChannel(
                    params.channelId,
                    params.channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
            )

            if (params.isSilent)
                notificationChannel.setSound(null, null)

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Derived from the work request's UUID, so each request gets its own id, the same on every
        // call for that request.
        val notificationId = id.hashCode()
        val notification = buildNotification()
        // From API 34 a foreground service type must be declared; the short-service type lets the
        // system run the work only briefly.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ForegroundInfo(
                    notificationId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE,
            )
        else
            ForegroundInfo(notificationId, notification)
    }
}
