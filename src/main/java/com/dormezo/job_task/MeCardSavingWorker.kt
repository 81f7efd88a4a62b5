/*
 * Saves the user's me card locally in a one-time WorkManager request and reports the result. There
 * are three ways to queue it: saveMeCard, which first marks saving as started on MeCardRepository;
 * retrySavingMeCard; and the retry receiver behind the error notification. All three refuse to
 * queue while isLocalSavingLoading is true. execute sets that flag, clears any earlier error
 * notification, saves the card and posts the result to the UI thread. A successful save sends an
 * ended event. On failure the code sends a failed event, and if no listener takes it, it shows a
 * notification with a retry action that opens the me card screen when tapped.
 */
package com.dormezo.job_task

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.WorkerType
import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils
import unnamed.EventBus
import unnamed.MeCardRepository
import unnamed.MeCardSavingEndedEvent
import unnamed.MeCardSavingFailedEvent
import unnamed.NotificationChannelSetup
import unnamed.PrefsStore
import unnamed.ThreadUtils
import unnamed.areChannelNotificationsEnabled

@StabilityInferred(parameters = 0)
class MeCardSavingWorker(
    context: Context, workerParams: WorkerParameters
) : BaseWorker(context, workerParams) {

    companion object {
        val TAG = WorkerType.ME_CARD_SAVING.tag

        /**
         * Returns false without queueing while a save is in progress. Unlike saveMeCard, it does
         * not call startLocalSaving first.
         */
        fun retrySavingMeCard(context: Context): Boolean {
            val meCardController = MeCardRepository
            if (meCardController.isLocalSavingLoading) return false

            scheduleWork(context)
            return true
        }

        @UiThread
        fun saveMeCard(context: Context): Boolean {
            val meCardController = MeCardRepository
            // A true result means startLocalSaving was called and a request was queued.
            if (meCardController.isLocalSavingLoading) return false
            meCardController.startLocalSaving()
            scheduleWork(context)
            return true
        }

        private fun scheduleWork(context: Context) {
            // The request has no constraints, because saving is local and needs no network.
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(MeCardSavingWorker::class.java)
                    .addTag(TAG)
                    .build()
            )
        }

        /**
         * @param filePath null when there was no me card to save
         */
        private fun handleSaveResult(success: Boolean, filePath: String?, worker: MeCardSavingWorker) {
            // success implies a me card existed. A null path is still reported as false. On
            // failure the notification is shown only when the failed event found no listeners.
            if (success) {
                MeCardSavingEndedEvent(filePath != null).dispatch()
            } else if (MeCardSavingFailedEvent().dispatch() == EventBus.DispatchResult.NO_LISTENERS) {
                showSaveMeCardErrorNotification(worker.applicationContext)
            }
        }

        /**
         * Uses the same notification id as the notify call in showSaveMeCardErrorNotification, so
         * it removes exactly that notification.
         */
        private fun cancelSaveErrorNotification(worker: MeCardSavingWorker) {
            NotificationChannelSetup
                .notificationManagerFor(worker.applicationContext)
                .cancel(NotificationType.FAILED_SAVING_ME_CARD.id)
        }

        @UiThread
        fun showSaveMeCardErrorNotification(context: Context) {
            val channelId = context.getString(R.string.channel_id__general)
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            // When the general channel is muted, the method returns without any notice, so that
            // failure goes unreported.
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) return

            val builder = NotificationChannelSetup
                .createBuilder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(context.getString(R.string.notification__failed_saving_mecard_title))
                .setContentText(context.getString(R.string.notification__failed_saving_mecard_desc))
                .setTicker(context.getString(R.string.notification__failed_saving_mecard_title))

            // Add a RETRY button next to the notification content
            val pendingRetryIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MeCardSavingBroadcastReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
            // The retry action sends a broadcast to MeCardSavingBroadcastReceiver, which queues
            // the worker again unless a save is running.
            builder.addAction(
                NotificationCompat.Action(
                    R.drawable.notification_ic_retry,
                    context.getString(R.string.notification__failed_saving_mecard__option_retry),
                    pendingRetryIntent
                )
            )

            builder.setAutoCancel(true)
            val mainActivityIntent = Intent(context, MainActivity::class.java)
            // Tapping the notification opens MainActivity on the me card screen, and auto-cancel
            // then removes the notification.
            MainActivity.prepareIntent(mainActivityIntent, isForCreatingNewMainActivity = false, showMainActivityScreen = MainActivityScreen.ME_CARD)
            val pendingIntent = PendingIntent.getActivity(context, NotificationType.FAILED_SAVING_ME_CARD.id, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(pendingIntent)
            builder.priority = NotificationCompat.PRIORITY_HIGH

            val color = ActivityUtils.getColor(context, R.color.notification_background)
            builder.color = color
            val notification = builder.build()
            notificationManager.notify(NotificationType.FAILED_SAVING_ME_CARD.id, notification)
        }
    }

    private val mMeCardController = MeCardRepository
    private val mConfigsAppState = PrefsStore

    @WorkerThread
    override fun execute(): Result {
        // The flag is set here as well, so requests queued through the retry paths, which skip
        // startLocalSaving, still block new requests while they run.
        mMeCardController.isLocalSavingLoading = true
        // Posted to the UI thread, so the failure notification from an earlier run is gone before
        // this attempt reports.
        ThreadUtils.runOnUiThread { cancelSaveErrorNotification(this) }

        val meCard = mMeCardController.getMeCard(false)
        // The photo path is read only when a card exists. A null path tells handleSaveResult that
        // there was no card.
        val filePath = if (meCard == null) null else mConfigsAppState.meCardTempLocalPhotoFilePathForSaving
        // Because of the short-circuit, a missing card skips saveMeCardLocally and gives false,
        // which is then reported as a failure.
        val savingResult = meCard != null && mMeCardController.saveMeCardLocally()
        // This is posted rather than run here, so it can run after the flag below is cleared and
        // after execute has returned.
        ThreadUtils.runOnUiThread { handleSaveResult(savingResult, filePath, this) }
        mMeCardController.isLocalSavingLoading = false
        // Always returns success, even when saving failed. Failures are reported through the event
        // or the notification, not through WorkManager retries.
        return Result.success()
    }

    @StabilityInferred(parameters = 0)
    class MeCardSavingBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses the same guard as retrySavingMeCard, so a retry tap during a save is ignored.
            if (!MeCardRepository.isLocalSavingLoading) {
                scheduleWork(context)
            }
        }
    }
}
