package com.dormezo.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import syncmeapp.dormezo.com.syncmetools.R;

/**
 * Turns a date into a display name relative to a "current" date. Each overload builds two
 * Calendars and delegates to the abstract Calendar form.
 */
public abstract class DateNameGenerator {

    protected final Context mContext;

    public DateNameGenerator(Context context) {
        mContext = context;
    }

    /**
     * unixTime is in milliseconds, since it goes to setTimeInMillis.
     */
    public String formatDate(long unixTime) {
        Calendar currentDate = Calendar.getInstance();
        // Cloning keeps the same time zone and calendar type for both values before the time is
        // overwritten.
        Calendar tempCalendar = (Calendar) currentDate.clone();
        tempCalendar.setTimeInMillis(unixTime);
        return formatDate(currentDate, tempCalendar);
    }

    public String formatDate(Date contactDate) {
        if (contactDate == null) {
            return "";
        }

        Calendar currentDate = Calendar.getInstance();
        Calendar tempCalendar = (Calendar) currentDate.clone();
        tempCalendar.setTime(contactDate);
        return formatDate(currentDate, tempCalendar);
    }

    /**
     * Only compareToDate may be null; a null currentDate throws in setTime.
     */
    public String formatDate(Date currentDate, Date compareToDate) {
        if (compareToDate == null) {
            return "";
        }

        Calendar tempCurrentCalendar = Calendar.getInstance();
        Calendar tempCalendar = (Calendar) tempCurrentCalendar.clone();
        tempCurrentCalendar.setTime(currentDate);
        tempCalendar.setTime(compareToDate);
        return formatDate(tempCurrentCalendar, tempCalendar);
    }

    /**
     * Both arguments are milliseconds since the epoch.
     */
    public String formatDate(long currentDateUnixTime, long compareToDateUnixTime) {
        Calendar currentDate = Calendar.getInstance();
        Calendar tempCalendar = (Calendar) currentDate.clone();
        currentDate.setTimeInMillis(currentDateUnixTime);
        tempCalendar.setTimeInMillis(compareToDateUnixTime);
        return formatDate(currentDate, tempCalendar);
    }

    public abstract String formatDate(Calendar currentDate, Calendar compareToDate);

    /**
     * Date name generator
     * <p>
     * Today => time of day. Yesterday => "Yesterday". Last 6 days => full day name. Same year => dd MMM. E.g. 01 Jan. Any other date in
     * history => dd MMM yyyy. E.g. 01 Jan 2004. This will be return as string
     */
    public static class DateNameGenerator1 extends DateNameGenerator {

        public DateNameGenerator1(Context context) {
            super(context);
        }

        @Override
        public String formatDate(Calendar currentDate, Calendar compareToDate) {
            if (compareToDate == null) {

                return "";

            } else if (DateNameFormattingUtils.areOfSameDate(currentDate, compareToDate)) {
                // in case contact date and current dates are the same; show time
                return DateNameFormattingUtils.formatTimeUsingDeviceSettings(mContext, compareToDate.getTime());

            } else {
                // next, start comparing the different dates: today, yesterday, etc.
                Calendar tempCalendar = (Calendar) currentDate.clone();
                // Yesterday is found by stepping the current date back one day with its time
                // reset, then comparing dates only.
                tempCalendar.add(Calendar.DATE, -1);
                DateNameFormattingUtils.resetTime(tempCalendar);

                if (DateNameFormattingUtils.areOfSameDate(tempCalendar, compareToDate)) {
                    // if it's yesterday
                    return mContext.getString(R.string.yesterday);

                } else if (compareToDate.before(currentDate)) {

                    // Only past dates get here; future dates other than today skip the weekday
                    // names and go to the dd MMM formats.
                    tempCalendar = (Calendar) currentDate.clone();
                    // Six days back sets the start of the weekday window. If today is Wednesday,
                    // dates from the previous Thursday through Monday show a weekday name.
                    tempCalendar.add(Calendar.DATE, -6);
                    DateNameFormattingUtils.resetTime(tempCalendar);

                    if (compareToDate.after(tempCalendar) || DateNameFormattingUtils.areOfSameDate(tempCalendar, compareToDate)) {

                        // if it's belongs to last week
                        return compareToDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                    }
                }

                // Compares calendar years, so 31 Dec of last year already includes the year.
                if (compareToDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {

                    return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(compareToDate.getTime());

                } else {

                    return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(compareToDate.getTime());
                }
            }
        }
    }

    /**
     * Date name generator2
     * <p>
     * Today => "Today". Yesterday => "Yesterday". Last 6 days => full day name. Same year => dd MMM. E.g. 01 Jan.
     * Any other date in history => dd MMM yyyy. E.g. 01 Jan 2004. This will be return as string
     */
    public static class DateNameGenerator2 extends DateNameGenerator {

        public DateNameGenerator2(Context context) {
            super(context);
        }

        @Override
        public String formatDate(Calendar currentDate, Calendar compareToDate) {
            if (compareToDate == null) {

                return "";

            } else if (DateNameFormattingUtils.areOfSameDate(currentDate, compareToDate)) {

                // in case contact date and current dates are the same; show "today"
                return mContext.getString(R.string.today);

            } else {

                // next, start comparing the different dates: today, yesterday, etc.
                Calendar tempCalendar = (Calendar) currentDate.clone();
                tempCalendar.add(Calendar.DATE, -1);
                DateNameFormattingUtils.resetTime(tempCalendar);

                if (DateNameFormattingUtils.areOfSameDate(tempCalendar, compareToDate)) {

                    // if it's yesterday
                    return mContext.getString(R.string.yesterday);

                } else {
                    // Same window as DateNameGenerator1: future dates skip the weekday names.
                    if (compareToDate.before(currentDate)) {

                        tempCalendar = (Calendar) currentDate.clone();
                        tempCalendar.add(Calendar.DATE, -6);
                        DateNameFormattingUtils.resetTime(tempCalendar);

                        if (compareToDate.after(tempCalendar) || DateNameFormattingUtils.areOfSameDate(tempCalendar, compareToDate)) {

                            // if it's belongs to last week
                            return compareToDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                        }
                    }
                    if (compareToDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {

                        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(compareToDate.getTime());

                    } else {

                        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(compareToDate.getTime());
                    }
                }
            }
        }
    }
}
