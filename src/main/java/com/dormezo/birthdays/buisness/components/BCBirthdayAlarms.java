/*
 * Schedules one-time birthday alarms. It cancels the alarms passed in, then maps each birthday
 * date to its next occurrence at the alert hour and minute from AppSettings. A set of
 * AlarmDateAndTime keys, local to one call, lets only one alarm be set per minute even when
 * several birthdays coincide. The scheduling itself goes through BirthdayAlarmsHelper.
 */
package com.dormezo.birthdays.buisness.components;

import com.dormezo.birthdays.config.AppSettings;
import com.dormezo.birthdays.helpers.BirthdayAlarmsHelper;
import com.dormezo.birthdays.objects.AlarmObject;
import com.dormezo.syncmecore.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class BCBirthdayAlarms {
	/**
	 * Key for the duplicate set: two dates are equal when year, month, day, hour and minute match,
	 * ignoring seconds.
	 */
	private static class AlarmDateAndTime {
		private final Date mDate;

		public AlarmDateAndTime(Date date) {
			this.mDate = date;
		}

		@Override
		public boolean equals(Object o) {
			AlarmDateAndTime dateAndTime = (AlarmDateAndTime) o;
			if (dateAndTime == null) {
				return false;
			}

			return dateAndTime.mDate.getDate() == mDate.getDate() &&
					dateAndTime.mDate.getHours() == mDate.getHours() &&
					dateAndTime.mDate.getMinutes() == mDate.getMinutes() &&
					dateAndTime.mDate.getMonth() == mDate.getMonth() &&
					dateAndTime.mDate.getYear() == mDate.getYear();
		}

		@Override
		public int hashCode() {
			// Sum of the same fields that equals compares, so equal keys always hash alike;
			// unequal keys may collide, which HashSet tolerates.
			return mDate.getDate() + mDate.getHours() + mDate.getMinutes() + mDate.getMonth() + mDate.getYear();
		}
	}

	public BCBirthdayAlarms() {
	}

	/**
	 * Returns null for a minute already in the set; otherwise it sets the alarm and records the
	 * key, so the first birthday at a given minute wins.
	 */
	private AlarmObject updateAlarm(Set<AlarmDateAndTime> alarmDateTimeSet, AlarmDateAndTime alarmDateAndTime, Date alarmDate) {
		if (alarmDateTimeSet.contains(alarmDateAndTime)) {
			return null;
		} else {
			final AlarmObject singleBirthdayAlarm = BirthdayAlarmsHelper.setOnetimeAlarm(alarmDate);
			alarmDateTimeSet.add(alarmDateAndTime);
			return singleBirthdayAlarm;
		}
	}

	public Collection<AlarmObject> updateAlarmsByDate(Collection<Date> birthdayDates, ArrayList<AlarmObject> oldAlarms) {
		if (oldAlarms != null) {
			BirthdayAlarmsHelper.cancelAlarms(oldAlarms);
		}

		ArrayList<AlarmObject> alarmObjects = new ArrayList<>();
		if (CollectionUtils.isEmpty(birthdayDates)) {
			return alarmObjects;
		}

		final Set<AlarmDateAndTime> alarmDateTimeHashSet = new HashSet<>(); //to not duplicate alarms on the same date and time

		final Date now = new Date();
        final int mHourOfAlert = AppSettings.INSTANCE.getBirthdayAlertTime().hour;
        final int mMinuteOfAlert = AppSettings.INSTANCE.getBirthdayAlertTime().minute;
		for (Date oneBirthdayDate : birthdayDates) {
			Date alarmDate = new Date();
			alarmDate.setHours(mHourOfAlert);
			alarmDate.setMinutes(mMinuteOfAlert);
			// start from the 1st of the target month so setting the day can't roll over into another month
			alarmDate.setDate(1);
			alarmDate.setYear(oneBirthdayDate.getYear());
			alarmDate.setMonth(oneBirthdayDate.getMonth());
			alarmDate.setDate(oneBirthdayDate.getDate());
			alarmDate.setMonth(oneBirthdayDate.getMonth());
			alarmDate.setYear(oneBirthdayDate.getYear());

			// A birthday already past this year moves to next year: with now in June, a 5 March
			// birthday becomes 5 March of the following year at the alert time.
			if (alarmDate.before(now)) {
				alarmDate.setYear(alarmDate.getYear() + 1);
			}

			AlarmObject alarmObject = updateAlarm(alarmDateTimeHashSet, new AlarmDateAndTime(alarmDate), alarmDate);
			if (alarmObject != null) {
				alarmObjects.add(alarmObject);
			}
		}

		return alarmObjects;
	}
}
