/*
 * Turns a start and end instant into a short label for a date range, judged relative to a
 * reference "now". The public overloads convert longs or Dates into Calendars and all funnel into
 * the abstract Calendar form, which subclasses implement. The nested simple generator picks the
 * most relative wording that fits: the today/yesterday strings, then weekday names within the last
 * week, then "dd MMM" for dates in the current year, and finally "dd MMM yyyy".
 */
package com.dormezo.tools;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import syncmeapp.dormezo.com.syncmetools.R;

public abstract class DateRangeNameGenerator {
	/**
	 * Used by subclasses to load localized strings such as the today and yesterday labels.
	 */
	protected final Context mContext;

	public DateRangeNameGenerator(Context context) {
		this.mContext = context;
	}

	public String formatDateRange(long startDate, long endDate) {
		Calendar now = Calendar.getInstance();
		// start and end are cloned from now so that all three share its time zone and calendar
		// settings; only their time is overwritten.
		Calendar start = (Calendar) now.clone();
		Calendar end = (Calendar) now.clone();
		start.setTimeInMillis(startDate);
		end.setTimeInMillis(endDate);

		return formatDateRange(now, start, end);
	}

	public String formatDateRange(Date startDate, Date endDate) {
		Calendar now = Calendar.getInstance();
		Calendar start = (Calendar) now.clone();
		Calendar end = (Calendar) now.clone();
		start.setTime(startDate);
		end.setTime(endDate);

		return formatDateRange(now, start, end);
	}

	public String formatDateRange(Date nowDate, Date startDate, Date endDate) {
		// The reference time comes from the caller here, so results are repeatable, for example in
		// tests.
		Calendar now = Calendar.getInstance();
		Calendar start = (Calendar) now.clone();
		Calendar end = (Calendar) now.clone();

		now.setTime(nowDate);
		start.setTime(startDate);
		end.setTime(endDate);

		return formatDateRange(now, start, end);
	}

	public String formatDateRange(long nowDate, long start, long end) {
		Calendar now = Calendar.getInstance();
		Calendar calStart = (Calendar) now.clone();
		Calendar calEnd = (Calendar) now.clone();

		now.setTimeInMillis(nowDate);
		calStart.setTimeInMillis(start);
		calEnd.setTimeInMillis(end);

		return formatDateRange(now, calStart, calEnd);
	}

	/**
	 * Implementations receive three Calendars that share one time zone, with now as the reference
	 * point for relative wording.
	 */
	public abstract String formatDateRange(Calendar now, Calendar start, Calendar end);

	public static class SimpleDateRangeNameGenerator extends DateRangeNameGenerator {

		public SimpleDateRangeNameGenerator(Context context) {
			super(context);
		}

		@Override
		public String formatDateRange(Calendar now, Calendar start, Calendar end) {
			boolean isEndToday = DateNameFormattingUtils.areOfSameDate(now, end);
			boolean isStartToday = DateNameFormattingUtils.areOfSameDate(now, start);
			// These flags are computed once and reused by every branch below, so each later check
			// only needs to rule out the cases already handled.
			boolean isAnyToday = isEndToday || isStartToday;
			boolean isBothToday =isStartToday && isEndToday;

			String todayText = null;

			if (isAnyToday) {
				todayText = mContext.getString(R.string.today);
			}

			// When start and end both fall on today, every branch is skipped and only the today
			// label is returned.
			if(!isBothToday) {
				Calendar yesterday = (Calendar) now.clone();
				yesterday.add(Calendar.DAY_OF_MONTH, -1);

				// Requiring not-today keeps a day already labelled today from also counting as
				// yesterday.
				boolean isStartYesterday = !isStartToday && DateNameFormattingUtils.areOfSameDate(yesterday, start);
				boolean isEndYesterday = !isEndToday && DateNameFormattingUtils.areOfSameDate(yesterday, end);
				boolean isAnyYesterday = isStartYesterday || isEndYesterday;

				String yesterdayText = null;
				if (isAnyYesterday) {
					yesterdayText = mContext.getString(R.string.yesterday);
				}

				if (isStartYesterday) {
					if (isEndToday) {
						return yesterdayText + " - " + todayText;
					}

					// A range lying entirely within yesterday collapses to the single yesterday
					// label.
					if (isEndYesterday) {
						return yesterdayText;
					}
				}

				// The window covers the six days before now plus today, so seven days in all. For
				// example, if now is a Wednesday, the window begins on the previous Thursday.
				Calendar weekAgo = (Calendar) now.clone();
				weekAgo.add(Calendar.DAY_OF_MONTH, -6);
				DateNameFormattingUtils.resetTime(weekAgo);
				boolean isStartInLastWeek = (start.after(weekAgo) || DateNameFormattingUtils.areOfSameDate(weekAgo, start)) && start.before(now);
				String startDayName = null;
				if (isStartInLastWeek) {
					startDayName = start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				}

				// Today and yesterday are excluded here so that those ends keep their own labels
				// rather than a weekday name.
				boolean isEndInLastWeek = !isEndToday && !isEndYesterday && (end.after(weekAgo) || DateNameFormattingUtils.areOfSameDate(weekAgo, end)) && end.before(now);
				String endDayName = null;
				if (isEndInLastWeek) {
					endDayName = end.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				}

				if (isStartInLastWeek) {
					if (isEndToday) {
						return startDayName + " - " + todayText;
					}

					if (isEndYesterday) {
						return startDayName + " - " + yesterdayText;
					}

					if (isEndInLastWeek) {
						// Both dates lie inside a seven-day window, so equal day-of-month values
						// can only mean the same date.
						if (start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
							return startDayName;
						} else {
							// For example, with now on a Wednesday, start on Monday and end on
							// Tuesday, the result is "Monday - Tuesday" in the default locale.
							return startDayName + " - " + endDayName;
						}
					}
				}

				boolean isSameYearStart = start.get(Calendar.YEAR) == now.get(Calendar.YEAR);
				boolean isSameYearEnd = end.get(Calendar.YEAR) == now.get(Calendar.YEAR);
				if (isSameYearStart) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
					if (isEndToday) {
						return sdf.format(start.getTime()) + " - " + todayText;
					}

					if (isEndYesterday) {
						return sdf.format(start.getTime()) + " - " + yesterdayText;
					}

					if (isEndInLastWeek) {
						return sdf.format(start.getTime()) + " - " + endDayName;
					}

					if (isSameYearEnd) {
						if (start.get(Calendar.MONTH) == end.get(Calendar.MONTH)) {
							if (start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
								return DateFormat.format("dd MMM", end).toString();
							} else {
								// Within one month only the start day is shown, e.g. "03-09 Mar"
								// for the 3rd to the 9th of March.
								return DateFormat.format("dd", start) + "-" + DateFormat.format("dd MMM", end);
							}
						} else {
							return sdf.format(start.getTime()) + " - " + sdf.format(end.getTime());
						}
					}
				}

				// Reached when start is in another year, or when end is in another year than now;
				// here the year is always printed.
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
				if (isEndToday) {
					return sdf.format(start.getTime()) + " - " + todayText;
				}

				if (isEndYesterday) {
					return sdf.format(start.getTime()) + " - " + yesterdayText;
				}

				if (isEndInLastWeek) {
					return sdf.format(start.getTime()) + " - " + endDayName;
				}

				// The day-of-month test below only runs after year and month match, so it
				// identifies a single date.
				if (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
					if (start.get(Calendar.MONTH) == end.get(Calendar.MONTH)) {
						if (start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
							return sdf.format(start.getTime());
						} else {
							return DateFormat.format("dd", start) + "-" + sdf.format(end.getTime());
						}
					}
				}

				// we reached least common denominator
				if (DateNameFormattingUtils.areOfSameDate(end, start)) {
					return sdf.format(start.getTime());
				}

				// The widest form, e.g. "28 Dec 2022 - 04 Jan 2023".
				return sdf.format(start.getTime()) + " - " + sdf.format(end.getTime());
			}

			return todayText;
		}
	}
}
