/*
 * Keeps the missed-call reminder worker and alarm in step with settings, registration state and
 * caller history. ensureRegistered adds three hooks once per process: a preference listener, an
 * activity-start callback and a Room observer on the caller history table. Each hook calls
 * ensureRegistered again on the background executor. When shouldRemind fails, it cancels the
 * worker, deletes the stored reminder times and cancels the alarm. Otherwise it reschedules the
 * worker and, on the first passing call only, runs scheduleCheck. Every alarm is a broadcast
 * PendingIntent to MissedCallReminderBroadcastReceiver with the same request code, so a later set
 * replaces it and cancelAlarm matches it.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.room.InvalidationTracker
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.NotificationType
import com.dormezo.job_task.missed_call_reminder.MissedCallReminderWorker
import com.dormezo.missed_call_reminder.MissedCallReminderBroadcastReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.AlarmManagerUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.lang.System.currentTimeMillis
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean

object MissedCallReminderScheduler {
    /**
     * Set to true by the first ensureRegistered call so the listener, callbacks and observer are
     * added only once. It is never reset.
     */
    private val reminderRegistered = AtomicBoolean(false)
    /**
     * Guards the one-time scheduleCheck(context, true) after a passing ensureRegistered. It is
     * never reset either.
     */
    private val rescheduleChecked = AtomicBoolean(false)
    /**
     * SharedPreferences keeps registered listeners only through weak references, so this field
     * keeps the listener reachable.
     */
    @Volatile private var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? =
        null

    enum class TriggerSource {
        PeriodicOnLockScreen,
        ManualByUser
    }

    /**
     * Moves the DAO insert off the UI thread. scheduleAlarmAt then stores the time and posts the
     * alarm back to the UI thread.
     */
    @UiThread
    fun scheduleAlarmOnUiThread(context: Context, timeToTrigger: Long) {
        BackgroundExecutors.executor.execute {
            scheduleAlarmAt(timeToTrigger, context)
        }
    }

    /**
     * The DAO delete runs synchronously on the calling thread, so this must be called off the main
     * thread. Only the alarm cancel is posted to the UI thread.
     */
    @WorkerThread
    fun clearAndCancelAlarm(context: Context) {
        DBProvider.getInstance().getMissedCallDao().deleteAll()
        ThreadUtils.runOnUiThread {
            cancelAlarm(context)
        }
    }

    @WorkerThread
    @Synchronized
    fun ensureRegistered(context: Application): Boolean {
        if (reminderRegistered.compareAndSet(false, true)) {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                onPreferenceChanged(context, key)
            }
            preferenceListener = listener
            SharedPreferencesProvider.getPreferences(context)
                .registerOnSharedPreferenceChangeListener(listener)

            // Every activity start re-runs ensureRegistered, so the shouldRemind checks are
            // evaluated again whenever any activity starts.
            context.registerActivityLifecycleCallbacks(ActivityStartedCallbacks(context))
            CallerIdDBManager.getDb().invalidationTracker.addObserver(CallerHistoryObserver(context))
        }

        // Teardown when any condition fails: the worker is cancelled, stored times are deleted and
        // the alarm is cancelled.
        if (!shouldRemind(context)) {
            MissedCallReminderWorker.cancelScheduledWorker(context)
            clearAndCancelAlarm(context)
            return false
        }
        MissedCallReminderWorker.rescheduleForNextTime(context, false, null)
        // The plain get() skips the compare-and-set once the flag is set. The single check uses
        // showNowIfFoundOld = true, so the first passing call can fire an alarm immediately.
        if (!rescheduleChecked.get() && rescheduleChecked.compareAndSet(false, true)) {
            scheduleCheck(context, true)
        }
        return true
    }

    /**
     * The key set is rebuilt from resources on each change. A null key is not in the set, so it is
     * ignored, as are all unrelated keys.
     */
    private fun onPreferenceChanged(context: Application, key: String?) {
        val resources = context.resources
        val relevantKeys = setOf(
            resources.getString(R.string.com_dormezo_pref_enable_during_call_experience),
            resources.getString(R.string.pref__show_missed_call_reminder),
            "pref_is_registered"
        )
        if (!relevantKeys.contains(key)) {
            return
        }
        // SharedPreferences delivers changes on the main thread, while ensureRegistered does DAO
        // work, so the work moves to the executor.
        BackgroundExecutors.executor.execute {
            registerCallbacks(context)
        }
    }

    private fun registerCallbacks(context: Application) {
        ensureRegistered(context)
    }

    @WorkerThread
    fun shouldRemind(context: Context): Boolean {
        if (CallerIdModule.isSatisfied(context).not()) return false
        if (SettingsStore.isDuringCallExperienceEnabled().not()) return false
        if (SettingsStore.isShowMissedCallReminder().not()) return false
        if (PrefsStore.isRegistered.not()) return false

        return true
    }

    /**
     * Upserts the trigger for the date and batch id through the pending trigger DAO, then
     * reschedules the worker with true. All of this runs synchronously, so callers stay off the
     * main thread.
     */
    fun rescheduleForDate(date: LocalDate, pendingTriggeringPhonesBatchId: Long, application: Application) {
        val database = DBProvider.getInstance()
        val task = database.getPendingTriggerDao()
        val missedCalls = database.getMissedCallTriggerDao()
        missedCalls.upsert(date, task, pendingTriggeringPhonesBatchId)
        MissedCallReminderWorker.rescheduleForNextTime(application, true, null)
    }

    @UiThread
    fun onReminderTriggered(application: Application, pendingTriggeringPhonesBatchId: Long) {
        // The date is taken on the UI thread before the executor hop. A reminder fired at 23:59 is
        // therefore recorded under that day even if the task runs after midnight.
        val triggerTime = LocalDate.now()
        BackgroundExecutors.executor.execute {
            rescheduleForDate(triggerTime, pendingTriggeringPhonesBatchId, application)
        }
    }

    @AnyThread
    fun scheduleCheck(context: Context, showNowIfFoundOld: Boolean) {
        val runnable = Runnable {
            scheduleAlarmIfNeeded(showNowIfFoundOld, context)
        }
        if (DeviceInfo.isMainThread()) {
            BackgroundExecutors.executor.execute(runnable)
        } else {
            runnable.run()
        }
    }

    private fun scheduleAlarmIfNeeded(
        showNowIfFoundOld: Boolean,
        context: Context
    ) {
        val dao = DBProvider.getInstance().getMissedCallDao()
        // Removes reminders timed before now. Returns how many were deleted plus an optional
        // remaining MissedCallExactTime.
        val alarmWrapper = dao.deleteExpiredReminders(currentTimeMillis())
        // With showNowIfFoundOld true and numberDeleted = 1, the alarm is set for the current
        // moment. With numberDeleted = 0, the stored entity decides instead.
        if (showNowIfFoundOld && (alarmWrapper.numberDeleted > 0)) {
            ThreadUtils.runOnUiThread { scheduleNextAlarm(context) }
        } else {
            val alarmDbEntity: MissedCallExactTime? = alarmWrapper.missedCallReminderExactTimeDTO
            // With no stored entity, nothing is scheduled and any existing alarm is left as it is.
            if (alarmDbEntity != null) {
                val timeToTrigger = alarmDbEntity.timestamp
                // The request code and receiver match every other PendingIntent built here, so
                // FLAG_UPDATE_CURRENT and AlarmManager replace a pending alarm rather than adding
                // one.
                val alarmIntent = PendingIntent.getBroadcast(
                    context,
                    NotificationType.MISSED_CALL_REMINDER.id,
                    Intent(context, MissedCallReminderBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                AlarmManagerUtil.setAlarm(context, timeToTrigger, alarmIntent)
                FireBaseAnalytics.trackFirebaseEvent("missed_call_r_alarm_scheduled")
            }
        }
    }

    private fun scheduleAlarmAt(timeToTrigger: Long, context: Context) {
        // Stores the time first so that a later scheduleAlarmIfNeeded can find it. Setting the
        // alarm is then posted to the UI thread.
        val dao = DBProvider.getInstance().getMissedCallDao()
        dao.insertReminder(MissedCallExactTime(0L, timeToTrigger))
        ThreadUtils.runOnUiThread {
            setAlarmAt(context, timeToTrigger)
        }
    }

    private fun scheduleNextAlarm(
        context: Context
    ) {
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            NotificationType.MISSED_CALL_REMINDER.id,
            Intent(context, MissedCallReminderBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The trigger time is the current moment, so the alarm fires right away.
        val timeToTrigger = currentTimeMillis()
        AlarmManagerUtil.setAlarm(context, timeToTrigger, alarmIntent)
    }

    private fun setAlarmAt(context: Context, timeToTrigger: Long) {
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            NotificationType.MISSED_CALL_REMINDER.id,
            Intent(context, MissedCallReminderBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AlarmManagerUtil.setAlarm(context, timeToTrigger, alarmIntent)
    }

    private fun cancelAlarm(context: Context) {
        // The matching request code and receiver let AlarmManager.cancel remove the alarm set
        // elsewhere. The !! throws if no AlarmManager service is returned.
        ContextCompat.getSystemService(context.applicationContext, AlarmManager::class.java)!!.cancel(
            PendingIntent.getBroadcast(
                context,
                NotificationType.MISSED_CALL_REMINDER.id,
                Intent(context, MissedCallReminderBroadcastReceiver::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /** Re-evaluates the reminder whenever a newer caller id entry is recorded. */
    private class CallerHistoryObserver(
        private val application: Application
    ) : InvalidationTracker.Observer("contact_id_caller_history") {
        /**
         * The newest caller-entry timestamp seen so far. It stays null until the first non-empty
         * refresh.
         */
        private var lastTimestamp: Long? = null

        /**
         * The set of invalidated tables is ignored. Any change is rechecked on the executor.
         */
        override fun onInvalidated(tables: Set<String>) {
            BackgroundExecutors.executor.execute {
                refreshIfLatestChanged(application)
            }
        }

        private fun refreshIfLatestChanged(application: Application) {
            // An empty table returns early and leaves lastTimestamp unchanged.
            val latest = CallerIdDBManager.getMostRecentCallerIdEntity() ?: return
            val timestamp = latest.timestamp
            // For example, seeing 1000 and then 1000 again does nothing, while seeing 1000 and
            // then 1500 stores 1500 and calls ensureRegistered.
            if ((lastTimestamp == null) || (lastTimestamp != timestamp)) {
                lastTimestamp = timestamp
                ensureRegistered(application)
            }
        }
    }

    private class ActivityStartedCallbacks(
        private val application: Application
    ) : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            BackgroundExecutors.executor.execute {
                registerFromCallback(application)
            }
        }

        private fun registerFromCallback(application: Application) {
            ensureRegistered(application)
        }
    }
}
