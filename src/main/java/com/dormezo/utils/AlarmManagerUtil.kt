package com.dormezo.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Wall-clock alarms that also fire in doze: exact when the app may schedule exact alarms,
 * otherwise as close to the time as the system allows.
 */
object AlarmManagerUtil {
    fun setAlarm(context: Context, triggerAtMillis: Long, operation: PendingIntent) {
        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java) ?: return
        val canScheduleExact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        if (canScheduleExact) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation)
        }
    }
}
