package com.dormezo.utils.date_generator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DateUtils2;

/**
 * A utility class for returning date names in some readable format
 */
public abstract class DateNameGenerator {

	protected final Context mContext;

	public DateNameGenerator(@NonNull final Context context) {
		// The application context is kept so a generator can outlive the screen that made it.
		mContext = context.getApplicationContext();
	}

	/**
	 * @param dateToFormat -
	 *            the date in format that we want to format to some readable name
	 * @param relativeToDate -
	 *            the date relative to which we'll calc the name of the date
	 * @return - the formatted string
	 */
	@Nullable
	public String formatDate(final Date dateToFormat, @Nullable final Date relativeToDate) {
		// Only a null relative date yields ""; a null dateToFormat throws in setTime.
		if (relativeToDate == null) {
			return "";
		}
		Calendar nowCalendar = Calendar.getInstance();
		// The clone shares the first calendar's time zone and locale, so both dates are read under
		// the same rules.
		Calendar calendarToCompareWith = (Calendar) nowCalendar.clone();

		// relativeToDate fills the reference slot, and dateToFormat is the calendar whose name is
		// returned.
		nowCalendar.setTime(relativeToDate);
		calendarToCompareWith.setTime(dateToFormat);

		return formatDate(nowCalendar, calendarToCompareWith);
	}

	/**
	 * @param milliseconds -
	 *            the date in millis that we want to format to some readable name
	 * @return - the formatted string
	 */
	@Nullable
	public String formatDate(final long milliseconds) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar calendarToCompareWith = (Calendar) nowCalendar.clone();

		// The reference is the current time, and the millis are the moment to name.
		calendarToCompareWith.setTimeInMillis(milliseconds);

		return formatDate(nowCalendar, calendarToCompareWith);
	}

	/**
	 * @param date -
	 *            the date that we want to format to some readable name
	 * @return - the formatted string
	 */
	@Nullable
	public String formatDate(final Date date) {
		if (date == null) {
			return "";
		}

		Calendar nowCalendar = Calendar.getInstance();
		Calendar calendarToCompareWith = (Calendar) nowCalendar.clone();

		calendarToCompareWith.setTime(date);

		return formatDate(nowCalendar, calendarToCompareWith);
	}

	/**
	 * @param milliseconds -
	 *            the date in millis that we want to format to some readable name
	 * @param millisecondsRelativeTo -
	 *            the date relative to which we'll calc the name of the date
	 * @return - the formatted string
	 */
	@Nullable
	public String formatDate(final long milliseconds, final long millisecondsRelativeTo) {
		Calendar nowCalendar = Calendar.getInstance();
		Calendar calendarToCompareWith = (Calendar) nowCalendar.clone();

		nowCalendar.setTimeInMillis(millisecondsRelativeTo);
		calendarToCompareWith.setTimeInMillis(milliseconds);

		return formatDate(nowCalendar, calendarToCompareWith);
	}

	/**
	 * Names calendarToCompareWith as seen from nowCalendar. Both subclasses return "" when the
	 * second calendar is null.
	 */
	@Nullable
	public abstract String formatDate(@NonNull final Calendar nowCalendar, @Nullable final Calendar calendarToCompareWith);

	/**
	 * Formats a date relative to now:
	 *
	 * Today: the exact time, or "x minutes ago" when less than an hour has passed
	 *
	 * Yesterday: "yesterday"
	 *
	 * Within the last 6 days: the name of the day of the week
	 *
	 * Otherwise: the day and month, with the year when it is not the current year
	 */
	public static class DateNameGenerator1 extends DateNameGenerator {

		private final boolean	mUseLowercaseForFirstWord;
		private final boolean	mExactTimeForToday;
		/**
		 * Built on first use with the default locale and then reused, so a later locale change is
		 * not picked up. SimpleDateFormat is not thread-safe, so one generator must not format on
		 * two threads at once.
		 */
		private SimpleDateFormat mSameYearFormatter;
		private SimpleDateFormat mOtherYearFormatter;

		public DateNameGenerator1(@NonNull final Context context, final boolean exactTimeForToday) {
			this(context, exactTimeForToday, false);
		}

		public DateNameGenerator1(@NonNull final Context context, final boolean exactTimeForToday, final boolean useLowercaseForFirstWord) {
			super(context);
			mExactTimeForToday = exactTimeForToday;
			mUseLowercaseForFirstWord = useLowercaseForFirstWord;
		}

		@Nullable
		@Override
		public String formatDate(@NonNull final Calendar nowCalendar, @Nullable final Calendar calendarToCompareWith) {
			if (calendarToCompareWith == null) {
				return "";
			}

			// the time to return
			String dateName = "";

			if (DateNameFormattingUtils.areOfSameDate(nowCalendar, calendarToCompareWith)) {
				if (mExactTimeForToday) {
					dateName = DateNameFormattingUtils.formatTimeUsingDeviceSettings(mContext, calendarToCompareWith.getTime());
				}
				else {
					// The duration is absolute, so a time later today also reads as minutes ago.
					// The +1 turns a zero-minute gap into 1 minute, and a gap of 59 becomes 60,
					// which falls through to the clock time.
					long durationInMinutes = DateUtils2.absoluteDurationIn(calendarToCompareWith.getTimeInMillis(), nowCalendar.getTimeInMillis(), DateUtils2.LegacyTimeUnit.MINUTES) + 1;
					if (durationInMinutes < 60 && durationInMinutes >= 0) {
						// The cast to int is safe because the count is below 60 here.
						dateName = mContext.getResources().getQuantityString(mUseLowercaseForFirstWord ? R.plurals.com_dormezo_lowercase_xd__minutes_ago : R.plurals.com_dormezo_xd__minutes_ago, (int) durationInMinutes, durationInMinutes);
					}
					else {
						dateName = DateNameFormattingUtils.formatTimeUsingDeviceSettings(mContext, calendarToCompareWith.getTime());
					}
				}
			}
			else {
				// check if date to format is of yesterday
				Calendar yesterdayCalendar = (Calendar) nowCalendar.clone();
				// Counted by calendar date, not by 24 hours: at 00:30, a time of 23:50 the evening
				// before is yesterday.
				yesterdayCalendar.add(Calendar.DATE, -1);
				DateNameFormattingUtils.resetTime(yesterdayCalendar);

				if (DateNameFormattingUtils.areOfSameDate(yesterdayCalendar, calendarToCompareWith)) {
					dateName = mContext.getString(mUseLowercaseForFirstWord ? R.string.com_dormezo_lowercase_yesterday : R.string.com_dormezo_yesterday);
				}
				// check if between yesterday and last week
				else if (calendarToCompareWith.before(nowCalendar)) {
					Calendar lastWeekCalendar = (Calendar) nowCalendar.clone();
					// Six days back at midnight. If now is a Wednesday, last Thursday through
					// Monday get their weekday name, today and yesterday having been handled
					// above, while last Wednesday gets a date.
					lastWeekCalendar.add(Calendar.DATE, -6);
					DateNameFormattingUtils.resetTime(lastWeekCalendar);

					if (calendarToCompareWith.after(lastWeekCalendar) || DateNameFormattingUtils.areOfSameDate(lastWeekCalendar, calendarToCompareWith)) {
						dateName = calendarToCompareWith.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
					}
				}

				// check if date is within a year
				if ("".equals(dateName)) {
					// The same calendar year shows day and month only, e.g. "05 Mar" in an English
					// locale; other years add the year.
					if (calendarToCompareWith.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
						if(mSameYearFormatter == null){
							mSameYearFormatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
						}

						dateName = mSameYearFormatter.format(calendarToCompareWith.getTime());
					}
					else { // dates of other year
						if(mOtherYearFormatter == null){
							mOtherYearFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
						}

						dateName = mOtherYearFormatter.format(calendarToCompareWith.getTime());
					}
				}
			}

			return dateName;
		}
	}

	public static class DateNameGenerator2 extends DateNameGenerator {
		private SimpleDateFormat mSameYearFormatter;
		private SimpleDateFormat mOtherYearFormatter;

		public DateNameGenerator2(@NonNull final Context context) {
			super(context);
		}

		@Nullable
		@Override
		public String formatDate(@NonNull Calendar nowCalendar, @Nullable Calendar calendarToCompareWith) {
			if (calendarToCompareWith == null) {
				return "";
			}

			// Unlike DateNameGenerator1, a date today is always named "today", with no clock time.
			if (DateNameFormattingUtils.areOfSameDate(nowCalendar, calendarToCompareWith)) {
				return mContext.getString(R.string.com_dormezo_today);
			}

			// check if date to format is of yesterday
			Calendar yesterdayCalendar = (Calendar) nowCalendar.clone();
			yesterdayCalendar.add(Calendar.DATE, -1);
			DateNameFormattingUtils.resetTime(yesterdayCalendar);

			if (DateNameFormattingUtils.areOfSameDate(yesterdayCalendar, calendarToCompareWith)) {
				return mContext.getString(R.string.com_dormezo_yesterday);
			}

			// check if between yesterday and last week
			if (calendarToCompareWith.before(nowCalendar)) {
				Calendar lastWeekCalendar = (Calendar) nowCalendar.clone();
				// This is the same six-day window as in DateNameGenerator1, so last week's same
				// weekday gets a date, not a name.
				lastWeekCalendar.add(Calendar.DATE, -6);
				DateNameFormattingUtils.resetTime(lastWeekCalendar);

				if (calendarToCompareWith.after(lastWeekCalendar) || DateNameFormattingUtils.areOfSameDate(lastWeekCalendar, calendarToCompareWith)) {
					return calendarToCompareWith.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				}
			}

			//check if date is within a year
			String dateName = "";
			if (calendarToCompareWith.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
				if (mSameYearFormatter == null) {
					mSameYearFormatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
				}

				dateName = mSameYearFormatter.format(calendarToCompareWith.getTime());
			}
			else { // dates of other year
				if (mOtherYearFormatter == null) {
					mOtherYearFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
				}

				dateName = mOtherYearFormatter.format(calendarToCompareWith.getTime());
			}

			return dateName;
		}
	}
}
