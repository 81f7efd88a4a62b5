package com.dormezo.birthdays.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dormezo.birthdays.objects.AlarmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Birthday reminders: the alarm fires at the alert time and reaches the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAlarmsHelperTest {

  @Test
  public void reminderAtAlertTimeReachesTheBirthdayReceiverUntilCancelled() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    AlarmObject alarm = BirthdayAlarmsHelper.setOnetimeAlarm(new Date(130, 4, 17, 15, 45));

    ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
    long alertTime = new Date(130, 4, 17, 9, 0).getTime();
    assertEquals(alertTime, scheduled.getTriggerAtMs());
    Intent fired = shadowOf(scheduled.operation).getSavedIntent();
    assertEquals(alertTime, fired.getLongExtra(BirthdayAlarmsHelper.EXTRA_ACTUAL_BIRTHDAY_DATE, 0));
    List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
    assertEquals(1, receivers.size());
    assertEquals("com.dormezo.listeners.BirthdayAlarmsBroadcastReceiver", receivers.get(0).activityInfo.name);

    BirthdayAlarmsHelper.cancelAlarms(new ArrayList<>(Collections.singletonList(alarm)));
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }
}
