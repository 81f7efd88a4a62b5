package com.dormezo.birthdays.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.config.AppSettings;
import com.dormezo.birthdays.objects.AlarmObject;

import java.util.ArrayList;
import java.util.Date;

public class BirthdayAlarmsHelper {
    private static final String COM_DORMEZO_BIRTHDAYS_START_ALARM_ACTION = "com.dormezo.birthdays.start_alarm";
    public static final String EXTRA_ACTUAL_BIRTHDAY_DATE = "actualBirthdayDate";

    /**
     * A PendingIntent is matched by action, package and request code, and extras are ignored. An
     * intent without extras and with the alarm's ID therefore finds the one set in setOnetimeAlarm.
     */
    public static void cancelAlarms(ArrayList<AlarmObject> alarms) {
        for (AlarmObject alarm : alarms) {
            Intent intent;
            intent = new Intent(COM_DORMEZO_BIRTHDAYS_START_ALARM_ACTION).setPackage(BirthdaysSDK.INSTANCE.getContext().getPackageName());
            PendingIntent sender = PendingIntent.getBroadcast(BirthdaysSDK.INSTANCE.getContext(), alarm.getId(), intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) BirthdaysSDK.INSTANCE.getContext().getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }
    }

    /**
     * Works on a copy so the caller's Date is not changed. The alarm keeps the given day, with the
     * time set to the configured alert time and seconds set to zero.
     */
    public static AlarmObject setOnetimeAlarm(Date date) {
        Date date0 = new Date(date.getTime());

        AppSettings.HourAndMinute hourAndMinute = AppSettings.INSTANCE.getBirthdayAlertTime();
        date0.setHours(hourAndMinute.hour);
        date0.setMinutes(hourAndMinute.minute);
        date0.setSeconds(0);

        // The modulo keeps the ID inside int range. For example, 1700000000000 % 2147483647 =
        // 1340435223.
        AlarmObject alarm = new AlarmObject((int) (System.currentTimeMillis() % Integer.MAX_VALUE));
        AlarmManager am = (AlarmManager) BirthdaysSDK.INSTANCE.getContext().getSystemService(Context.ALARM_SERVICE);

        // Addressed to this app: the receiver is declared in the manifest, which implicit broadcasts don't reach.
        Intent intent = new Intent(COM_DORMEZO_BIRTHDAYS_START_ALARM_ACTION).setPackage(BirthdaysSDK.INSTANCE.getContext().getPackageName());
        // The extra holds the adjusted alert time in millis, not the time of the date passed in.
        intent.putExtra(EXTRA_ACTUAL_BIRTHDAY_DATE, date0.getTime());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BirthdaysSDK.INSTANCE.getContext(), alarm.getId(), intent, PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, date0.getTime(), pendingIntent);

        return alarm;
    }
}
