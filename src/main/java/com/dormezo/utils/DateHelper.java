package com.dormezo.utils;

import android.content.Context;
import android.provider.Settings;

import com.dormezo.syncmeapp.App;
import com.dormezo.tools.StringService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helper utilities and time units.
 */

public class DateHelper {

	/**
	 * 24 * 60 * 60 * 1000.
	 */
	private final static long MS_IN_24_HOURS = 86400000;

	/**
	 * Checks if two Date objects are equal. This is like {@link Date#equals(Date)} beside the fact that it can handle
	 * nulls
	 * 
	 * @param date
	 *            1st date
	 * @param other
	 *            2nd date
	 * 
	 * @return {@code true} if the dates are equal / both {@code null}
	 */
	public static boolean areEqual(Date date, Date other) {
		if (date == null) {
			return other == null;
		} else if (other == null) {
			return false;
		}
		return date.equals(other);
	}

	/**
	 * Return time difference between two timestamps in a given time unit
	 * 
	 * @param t1
	 * @param t2
	 * @return
	 */
	public static long getTimeDifference(long t1, long t2, TimeUnit unit) {
		// Absolute difference, so the order of t1 and t2 doesn't matter.
		long diff = Math.abs(t2 - t1);
		switch (unit) {
			case DAYS:
			case HOURS:
			case MINUTES:
			case SECONDS:
			case MILLISECONDS:
				// The difference is in milliseconds and truncates, e.g. 90,000 ms in MINUTES gives
				// 1. Larger units multiply by 1,000,000 first, so diff must stay below about
				// 9.2e12 ms.
				return TimeUnit.MILLISECONDS.convertTo(diff, unit);
			default:
				throw new UnsupportedOperationException("only time units equal or larger than ms are supported");
		}
	}

	/**
	 * Return the difference between two dates with 24 hours as the integer part (what you would get if using float
	 * division and flooring)
	 * 
	 * @param t1
	 * @param t2
	 * @return
	 */
	public static long getWhole24DayDifference(long t1, long t2) {
		// E.g. 36 hours (129,600,000 ms) gives 1.
		return Math.abs((t2 - t1)) / MS_IN_24_HOURS;
	}

	/**
	 * Gets the (truncated) number of days between two dates
	 * 
	 * @param first
	 *            the first date
	 * @param second
	 *            date the second date
	 * @return the number of days between (truncated to nearest)
	 */
	public static long getDaysDifference(Date first, Date second) {
		// Each date is reduced to midnight UTC of its local calendar day, so time of day doesn't
		// count. E.g. 23:59 on the 1st to 00:01 on the 2nd gives 1. The result is negative when
		// second is earlier.
		return (Date.UTC(second.getYear(), second.getMonth(), second.getDate(), 0, 0, 0) - Date.UTC(first.getYear(),
				first.getMonth(), first.getDate(), 0, 0, 0)) / (1000l /*ms*/* 60l /*seconds in min*/
		* 60l /*minutes in hour*/* 24 /*hours in day*/);
	}

	/**
	 * Fallback used when the device has neither a format setting nor a date order.
	 */
	private final static String DEFAULT_DATE_FORMAT = "MM-dd-yyyy";

	/**
	 * Convert the String to a Date according to the device's settings for date format
	 * 
	 * @param stringDate
	 *            the input string date
	 * @return date, null if cannot be converted
	 */
	public static Date convertStringToDate(String stringDate) {
		Context appContext = App.getAppContext();
		// May be null when no format is set. Every attempt built from it then throws, and the
		// chain falls through to the locale format.
		String dateFormatSettings = Settings.System.getString(appContext.getContentResolver(), Settings.System.DATE_FORMAT);

		Date date = null;
		// Formats are tried in order and the first successful parse wins. Non-lenient parsing
		// rejects out-of-range fields such as month 13.
		try {
			SimpleDateFormat dtf = new SimpleDateFormat(dateFormatSettings, Locale.getDefault());
			dtf.setLenient(false);
			date = dtf.parse(stringDate);
		} catch (Exception e) {
			try {
				// Device format without the year. A parsed date then gets the 1604
				// placeholder year.
				SimpleDateFormat dtf = new SimpleDateFormat(dateFormatSettings.replace("-yyyy", "").replace("yyyy-", ""), Locale.getDefault());
				dtf.setLenient(false);
				Calendar cal = Calendar.getInstance();
				cal.setTime(dtf.parse(stringDate));
				cal.set(Calendar.YEAR, 1604);
				date = cal.getTime();
			} catch (Exception e2) {
				try {
					// Device format with '/' separators instead of '-'.
					SimpleDateFormat dtf = new SimpleDateFormat(dateFormatSettings.replaceAll("-", "/"), Locale.getDefault());
					dtf.setLenient(false);
					date = dtf.parse(stringDate);
				} catch (Exception e3) {
					try {
						SimpleDateFormat dtf = new SimpleDateFormat(dateFormatSettings.replaceAll("-", "/").replace("/yyyy", "").replace("yyyy/", ""), Locale.getDefault());
						dtf.setLenient(false);
						Calendar cal = Calendar.getInstance();
						cal.setTime(dtf.parse(stringDate));
						cal.set(Calendar.YEAR, 1604);
						date = cal.getTime();
					} catch (Exception e4) {
						// ok, last chance, try to replace '--' to '1604-', if it fails, then continue with the
						// exception chain
						if (stringDate.startsWith("--")) {
							// A leading '--' marks a date with no year, and 1604 is used as the
							// placeholder year. E.g. "--05-17" becomes "1604-05-17", which
							// convertDateToString strips again.
							stringDate = stringDate.replace("--", "1604-");
						}

						// From here the locale's own short date format is tried, then fixed
						// formats.
						java.text.DateFormat dtf = android.text.format.DateFormat.getDateFormat(App.getAppContext());
						dtf.setLenient(false);
						try {
							date = dtf.parse(stringDate);
						} catch (ParseException e5) {
							try {
								SimpleDateFormat dtf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
								dtf2.setLenient(false);
								date = dtf2.parse(stringDate);
							} catch (Exception e6) {
								try {
									SimpleDateFormat dtf2 = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
									dtf2.setLenient(false);
									date = dtf2.parse(stringDate);
								} catch (Exception e7) {
									try {
										SimpleDateFormat dtf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
										dtf2.setLenient(false);
										date = dtf2.parse(stringDate);
									} catch (Exception e8) {
										try {
											SimpleDateFormat dtf2 = new SimpleDateFormat("MM/dd", Locale.getDefault());
											dtf2.setLenient(false);
											Date tempDate = dtf2.parse(stringDate);
											Calendar cal = Calendar.getInstance();
											cal.setTime(tempDate);
											// A month/day with no year gets the same 1604
											// placeholder year as the '--' form.
											cal.set(Calendar.YEAR, 1604);
											date = cal.getTime();
										} catch (Exception e9) {
											// nothing more to do
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return date;
	}

	/**
	 * Convert date to string according to device's settings for date format
	 * 
	 * @param date
	 * @return if date==null, returns an empty string
	 */
	public static String convertDateToString(Date date) {
		if (date == null) {
			return "";
		}

		String dateSettings = android.text.format.DateFormat.getDateFormat(App.getAppContext()).format(date);
		// Strips the 1604 placeholder year so yearless dates show only day and month, e.g.
		// "05/17/1604" becomes "05/17".
		return dateSettings.replace("/1604", "").replace("-1604", "").replace("1604-", "");
	}

	/**
	 * Gets a formatted date, dropping the year for very old years (such as 1604)
	 * 
	 * @deprecated use convertDateToString
	 * @param context
	 * @param date
	 *            the date to format
	 * @return date string
	 */
	@Deprecated
	public static String convertBirthdateToString(Context context, Date date) {
		if (date == null) {
			return null;
		}

		String formatString = getDefaultDateFormat(context);
		// getYear counts from 1900, so this matches years up to 1800, including the 1604
		// placeholder.
		if (date.getYear() <= -100) {
			// account for very old years
			formatString = formatString.replaceAll("y-", "").replaceAll("-y", "").replaceAll("y|Y", "");
		}

		return android.text.format.DateFormat.format(formatString, date).toString();
	}

	/**
	 * Formats a date to a string according to the user's device settings
	 * 
	 * @param context
	 *            the context using the settings
	 * @param date
	 *            the date to format
	 * @return date string, according to the user's date format settings
	 */
	public static String formatDateUsingDeviceSettings(Context context, Date date) {
		if (date == null) {
			return "";
		} else {
			return android.text.format.DateFormat.getDateFormat(context).format(date);
		}
	}

	/**
	 * Formats a time to a string according to the user's device settings (do we show 24 or 12 hour clock...)
	 * 
	 * @param context
	 *            the context using the settings
	 * @param date
	 *            the date to format
	 * @return time string, according to the user's time format settings
	 */
	public static String formatTimeUsingDeviceSettings(Context context, Date date) {
		if (date == null) {
			return "";
		} else {
			return android.text.format.DateFormat.getTimeFormat(context).format(date);
		}
	}

	/**
	 * Checks if 2 {@link Calendar} objects are of the same date
	 * 
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean areOfSameDate(Calendar cal1, Calendar cal2) {
		// Each calendar is read in its own time zone.
		return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
	}

	/**
	 * Checks if 2 {@link Date} objects are of the same date
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean areOfSameDate(Date date1, Date date2) {
		// Both dates are read in the default time zone.
		return date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth()
				&& date1.getYear() == date2.getYear();
	}

	/**
	 * Gets the default date format for the given context
	 * 
	 * @param ctx
	 *            the context to use
	 * @return date format string, example "MM-dd-yyyy"
	 */
	public static String getDefaultDateFormat(Context ctx) {
		String format = Settings.System.getString(ctx.getContentResolver(), Settings.System.DATE_FORMAT);
		if (StringService.isEmpty(format)) // no format set, so build one from the date order
		{
			char[] order = android.text.format.DateFormat.getDateFormatOrder(ctx);
			if (order == null || order.length == 0) {
				return DEFAULT_DATE_FORMAT;
			}

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < order.length; i++) {
				switch (Character.toLowerCase(order[i])) {
					case 'y':
						sb.append("yyyy");
						break;
					case 'm':
						sb.append("MM");
						break;
					case 'd':
						sb.append("dd");
						break;
				}
				if (i != order.length - 1) {
					sb.append('-');
				}
			}
			// E.g. order {'d','M','y'} gives "dd-MM-yyyy". An unknown order char appends nothing
			// but still gets a separator.
			format = sb.toString();
		}

		return format;
	}

	/**
	 * Compare 2 dates only on the date part (ignoring the time part) using {@link Date#compareTo(Date)}
	 * 
	 * @param d1
	 *            date 1
	 * @param d2
	 *            date 2
	 * @return a negative integer, zero, or a positive integer as the {@code d1} argument is less than, equal to, or
	 *         greater than the {@code d2}.
	 * @see {@link Date#compareTo(Date)}
	 */
	public static int compareDatesOnly(Date d1, Date d2) {
		// make a temp date that will have the time of d1 and the date of d2
		Date temp = new Date(d1.getTime());
		temp.setDate(d2.getDate());
		temp.setMonth(d2.getMonth());
		temp.setYear(d2.getYear());
		return d1.compareTo(temp);
	}

	/**
	 * Set the same value to an array of fields for 2 calendar objects
	 * 
	 * @param cal1
	 *            the 1st calendar
	 * @param cal2
	 *            the 2nd calendar
	 * @param fields
	 *            the fields to set
	 */
	public static void setSame(Calendar cal1, Calendar cal2, int... fields) {
		for (int field : fields) {
			// Copies values from cal1 into cal2. cal1 is not changed.
			cal2.set(field, cal1.get(field));
		}
	}

	/**
	 * Checks if the same value to an array of fields for 2 calendar objects
	 * 
	 * @param cal1
	 *            the 1st calendar
	 * @param cal2
	 *            the 2nd calendar
	 * @param fields
	 *            the fields to check
	 * 
	 */
	public static boolean areTheSame(Calendar cal1, Calendar cal2, int... fields) {
		for (int field : fields) {
			// With no fields given, the result is true.
			if (cal1.get(field) != cal2.get(field)) {
				// not the same
				return false;
			}
		}
		return true;
	}

	/**
	 * Set a field to a single value for a given calendar
	 * 
	 * @param cal
	 *            the calendar to set
	 * @param value
	 *            the value to set to
	 * @param fields
	 *            the fields to set
	 */
	public static void setFields(Calendar cal, int value, int... fields) {
		for (int field : fields) {
			cal.set(field, value);
		}
	}

	/**
	 * Sets the calendar to the start of its day (midnight)
	 *
	 * @param cal
	 *            the calendar to change
	 */
	public static void resetTime(Calendar cal) {
		setFields(cal, 0, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
	}

	/**
	 * Time units, each holding its length in nanoseconds
	 */
	public enum TimeUnit {
		/**
		 * Values are nanoseconds per unit. The long first factor keeps the product from
		 * overflowing int.
		 */
		DAYS(1000l * 1000 * 1000 * 60 * 60 * 24), HOURS(1000l * 1000 * 1000 * 60 * 60), MINUTES(1000l * 1000 * 1000 * 60), SECONDS(
				1000l * 1000 * 1000), MILLISECONDS(1000l * 1000), MICROSECONDS(1000l), NANOSECONDS(1);

		private final long mComparisonUnit;

		private TimeUnit(long nsUnitValue) {
			this.mComparisonUnit = nsUnitValue;
		}

		public long convertTo(long durationToConvert, TimeUnit toUnit) {
			if (this == toUnit) {
				return durationToConvert;
			}
			// Nonzero only when converting to a smaller unit, e.g. SECONDS to MILLISECONDS gives
			// 1000.
			long div = this.mComparisonUnit / toUnit.mComparisonUnit;
			if (div != 0) {
				return durationToConvert * div;
			} else {
				// Converting to a larger unit truncates, e.g. 1500 ms to SECONDS gives 1.
				return (durationToConvert * this.mComparisonUnit) / toUnit.mComparisonUnit;// may overflow..
			}
		}
	}
}
