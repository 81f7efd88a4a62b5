/*
 * Decides on each reminder broadcast whether any reminder work is due, and moves the slow part
 * onto a background executor. When the reminder channel is off or a notification with the checked
 * id is active, it only reschedules the next check. Otherwise it calls goAsync and asks
 * MissedCallReminderScheduler in the background whether to remind. If not, it clears and cancels
 * the alarm. If so, it schedules the next check and then starts MissedCallReminderService, or
 * posts a plain notification on Android 12 and later when exact alarms are not allowed.
 */
package com.dormezo.missed_call_reminder

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.logError
import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.MissedCallReminderScheduler
import unnamed.NotificationChannelSetup
import unnamed.PermissionManager
import unnamed.ServiceRegistry
import unnamed.ThreadUtils
import unnamed.BackgroundExecutors
import unnamed.areChannelNotificationsEnabled

class MissedCallReminderBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Passed to the service controller as its running check; it reads the static flag that
         * MissedCallReminderService sets only after startForeground succeeds.
         */
        private fun isServiceRunning() = MissedCallReminderService.isRunning()

        private fun startReminderService(context: Context) {
            // Failures from the controller are logged and recorded rather than rethrown, so the
            // caller's finally block still finishes the broadcast normally.
            runCatching {
                EntryPointAccess.fromApplication(context.applicationContext, ServiceRegistry::class.java)
                    .getServiceController()
                    .startService(
                        context,
                        MissedCallReminderService::class.java,
                        { createServiceIntent(context) },
                        ::isServiceRunning
                    )
            }.onFailure {
                logError(it)
                CrashlyticsHelper.recordException(it)
            }
        }

        private fun createServiceIntent(context: Context) =
            Intent(context, MissedCallReminderService::class.java)

        /**
         * Runs on a BackgroundExecutors thread after goAsync; the early return when no reminder is
         * due still passes through finally, so pendingResult.finish is reached on every path,
         * including a thrown exception.
         */
        private fun checkAndStartReminder(context: Context, pendingResult: PendingResult) {
            try {
                val shouldRemind = MissedCallReminderScheduler.shouldRemind(context)
                if (!shouldRemind) {
                    MissedCallReminderScheduler.clearAndCancelAlarm(context)
                    return
                }

                // The next check is scheduled before the service is started, so a failure inside
                // startReminderService does not stop later checks.
                MissedCallReminderScheduler.scheduleCheck(context, false)

                ThreadUtils.runOnUiThreadSync {
                    startReminderService(context)
                }
            } finally {
                pendingResult.finish()
            }
        }

        private fun checkAndShowNotification(
            context: Context,
            pendingResult: PendingResult,
            notificationManager: NotificationManagerCompat
        ) {
            try {
                val shouldRemind = MissedCallReminderScheduler.shouldRemind(context)
                if (!shouldRemind) {
                    MissedCallReminderScheduler.clearAndCancelAlarm(context)
                    return
                }

                MissedCallReminderScheduler.scheduleCheck(context, false)

                ThreadUtils.runOnUiThreadSync {
                    postNotification(context, notificationManager)
                }
            } finally {
                pendingResult.finish()
            }
        }

        /**
         * The tap intent's request code and the notification id are both the reminder type's id,
         * the same id the service uses for its foreground notification, so both share one
         * notification slot.
         */
        private fun postNotification(context: Context, notificationManager: NotificationManagerCompat) {
            val pendingIntent = PendingIntent.getActivity(
                context,
                NotificationType.MISSED_CALL_REMINDER.id,
                MissedCallReminderActivity.prepareIntent(
                    Intent(context, MissedCallReminderActivity::class.java)
                ),
                PendingIntent.FLAG_IMMUTABLE
            )

            val builder: NotificationCompat.Builder = NotificationChannelSetup
                .createBuilderWithResId(context, R.string.channel_id__missed_calls_reminder)
                .setContentText(context.getString(R.string.notification__missed_calls_reminder_desc))
                .setSmallIcon(R.drawable.notification_ic_reminder)
                .setContentTitle(context.getString(R.string.notification__missed_calls_reminder_title))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            notificationManager.notify(NotificationType.MISSED_CALL_REMINDER.id, builder.build())
        }
    }

    @UiThread
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager =
            NotificationChannelSetup.notificationManagerFor(context)
        val channelId = context.getString(R.string.channel_id__missed_calls_reminder)
        // With the reminder channel turned off nothing is shown, but the next check is still
        // scheduled so checks keep running.
        if (!notificationManager.areChannelNotificationsEnabled(
                channelId
            )
        ) {
            MissedCallReminderScheduler.scheduleCheck(context, false)
            return
        }

        // Nothing to do while a reminder notification is already showing
        val isServiceNotRunning =
            notificationManager.activeNotifications.none { it.id == NotificationType.MISSED_CALLS_REMINDER.id }
        // isServiceNotRunning is true only when no active notification carries that id; it is read
        // from the posted notifications, not from the service's running flag.
        if (isServiceNotRunning.not()) {
            MissedCallReminderScheduler.scheduleCheck(context, false)
            return
        }

        // Without this permission a plain notification is posted instead of starting the service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionManager.canScheduleExactAlarms(context)) {
            // goAsync keeps the broadcast alive after onReceive returns so the scheduler check can
            // run off the main thread; checkAndShowNotification must finish the returned result.
            val pendingResult = goAsync()
            BackgroundExecutors.executor.execute {
                checkAndShowNotification(context, pendingResult, notificationManager)
            }
            return
        }

        val pendingResult = goAsync()
        BackgroundExecutors.executor.execute {
            checkAndStartReminder(context, pendingResult)
        }
    }
}
