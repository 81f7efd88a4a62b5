package com.dormezo.remind_me_later

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.AlarmManagerUtil
import unnamed.BackgroundExecutors
import unnamed.NotificationChannelSetup
import unnamed.areChannelNotificationsEnabled

/**
 * "Remind me to call back": reminders are stored in the main database; an alarm fires at the
 * earliest one, and this receiver then posts a call-back notification for every reminder that is
 * due and sets the alarm for the next one.
 */
class RemindMeAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val appContext = context.applicationContext
        val pendingResult = goAsync()
        BackgroundExecutors.executor.execute {
            try {
                val dao = DBProvider.getInstance().getRemindMeLaterDao()
                val now = System.currentTimeMillis()
                val (due, later) = dao.getAllOrderedByRemindTime().partition { (it.remindTime ?: 0L) <= now }
                due.forEach { showReminder(appContext, it) }
                if (due.isNotEmpty()) dao.deleteByIds(due.map { it.id })
                later.firstOrNull()?.remindTime?.let { setAlarm(appContext, it) }
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object RemindMeAlarmScheduler {
        /**
         * Stores [dto] (replacing an earlier reminder for the same number) and sets the alarm for
         * the earliest stored reminder.
         */
        @JvmStatic
        fun schedule(context: Context, dto: RemindMeLaterDTO) {
            val appContext = context.applicationContext
            BackgroundExecutors.executor.execute {
                val dao = DBProvider.getInstance().getRemindMeLaterDao()
                dto.phoneNumber?.let { phone -> dao.getByPhoneNumber(phone)?.let { dao.deleteById(it.id) } }
                dao.insert(dto.copy(id = 0L))
                dao.getAllOrderedByRemindTime().firstOrNull()?.remindTime?.let { setAlarm(appContext, it) }
            }
        }

        private fun setAlarm(context: Context, remindTime: Long) {
            val operation = PendingIntent.getBroadcast(
                context,
                NotificationType.MISSED_CALL_REMINDER.id,
                Intent(context, RemindMeAlarmReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            AlarmManagerUtil.setAlarm(context, remindTime, operation)
        }

        private fun showReminder(context: Context, dto: RemindMeLaterDTO) {
            val channelId = context.getString(R.string.channel_id__remind_me)
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) return
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", dto.phoneNumber.orEmpty(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Each reminder gets its own request code and notification id, from its row id.
            val requestCode = dto.id.toInt()
            val callPendingIntent = PendingIntent.getActivity(
                context, requestCode, callIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val builder = NotificationChannelSetup.createBuilder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_missedcall)
                .setContentTitle(dto.displayName ?: dto.phoneNumber)
                .setContentText(context.getString(R.string.remind_me))
                .setContentIntent(callPendingIntent)
                .addAction(
                    R.drawable.ic_notification_missedcall,
                    context.getString(R.string.com_dormezo_notification_remind_me__action_call),
                    callPendingIntent
                )
                .setAutoCancel(true)
            notificationManager.notify(NotificationType.MISSED_CALL_REMINDER.name, requestCode, builder.build())
        }
    }
}
