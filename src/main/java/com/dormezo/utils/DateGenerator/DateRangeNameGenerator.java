/*
 * Builds one label for a span from date1 to date2, measured against a reference "now". The public
 * overloads build three calendars in the zone of the current default calendar and hand them to
 * formatDateRange(Calendar, Calendar, Calendar). DateRangeNameGenerator1 tries the words Today and
 * Yesterday first, then weekday names for recent past days, then day-month patterns, and adds the
 * year only when a date falls outside the reference year. Each step returns as soon as a rule
 * matches, so the order of the checks decides the output.
 */
package com.dormezo.utils.DateGenerator;

import android.content.Context;
import android.text.format.DateFormat;

import com.dormezo.syncmeapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateRangeNameGenerator {
    protected final Context mContext;

    public DateRangeNameGenerator(Context context) {
        // The context is kept as passed; unlike DateNameGenerator, it is not swapped for the
        // application context.
        mContext = context;
    }

    /**
     * Implementations always put date1 on the left of the label and date2 on the right.
     */
    public abstract String formatDateRange(Calendar now, Calendar date1, Calendar date2);

    public String formatDateRange(Date date1, Date date2) {
        Calendar currentDate = Calendar.getInstance();
        // Both clones share the zone of currentDate, so their fields compare on the same calendar
        // as the reference.
        Calendar date1Calendar = (Calendar) currentDate.clone();
        Calendar date2Calendar = (Calendar) currentDate.clone();
        date1Calendar.setTime(date1);
        date2Calendar.setTime(date2);

        return formatDateRange(currentDate, date1Calendar, date2Calendar);
    }

    public String formatDateRange(long date1, long date2) {
        Calendar currentDate = Calendar.getInstance();
        Calendar date1Calendar = (Calendar) currentDate.clone();
        Calendar date2Calendar = (Calendar) currentDate.clone();
        date1Calendar.setTimeInMillis(date1);
        date2Calendar.setTimeInMillis(date2);

        return formatDateRange(currentDate, date1Calendar, date2Calendar);
    }

    public String formatDateRange(Date currentTime, Date date1, Date date2) {
        Calendar currentDate = Calendar.getInstance();
        Calendar date1Calendar = (Calendar) currentDate.clone();
        Calendar date2Calendar = (Calendar) currentDate.clone();
        // The caller's time becomes the reference, so Today and Yesterday are judged against it
        // and not against the clock.
        currentDate.setTime(currentTime);
        date1Calendar.setTime(date1);
        date2Calendar.setTime(date2);

        return formatDateRange(currentDate, date1Calendar, date2Calendar);
    }

    public String formatDateRange(long currentTime, long date1, long date2) {
        Calendar currentDate = Calendar.getInstance();
        Calendar date1Calendar = (Calendar) currentDate.clone();
        Calendar date2Calendar = (Calendar) currentDate.clone();
        currentDate.setTimeInMillis(currentTime);
        date1Calendar.setTimeInMillis(date1);
        date2Calendar.setTimeInMillis(date2);

        return formatDateRange(currentDate, date1Calendar, date2Calendar);
    }

    public static class DateRangeNameGenerator1 extends DateRangeNameGenerator {

        public DateRangeNameGenerator1(Context context) {
            super(context);
        }

        @Override
        public String formatDateRange(Calendar now, Calendar date1, Calendar date2) {
            boolean date1Today = DateNameFormattingUtils.areOfSameDate(now, date1);
            boolean date2Today = DateNameFormattingUtils.areOfSameDate(now, date2);

            String todayString = null;
            if (date2Today || date1Today) {
                todayString = mContext.getString(R.string.com_dormezo_today);
            }

            // When both ends fall on the reference day, the label collapses to a single Today.
            if (date1Today && date2Today) {
                return todayString;
            }

            boolean date1Yesterday = false;
            boolean date2Yesterday = false;
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DATE, -1);
            // A date already found to be today is not tested for yesterday, so for any date at
            // most one of the two flags is true.
            if (!date1Today) {
                date1Yesterday = DateNameFormattingUtils.areOfSameDate(yesterday, date1);
            }
            if (!date2Today) {
                date2Yesterday = DateNameFormattingUtils.areOfSameDate(yesterday, date2);
            }

            String yesterdayString = null;
            if (date1Yesterday || date2Yesterday) {
                yesterdayString = mContext.getString(R.string.com_dormezo_yesterday);
            }

            // Gives "Yesterday - Today" or a single Yesterday. Any other date2 falls through, and
            // date1 can then still be named by weekday, because date1LastWeek does not exclude
            // yesterday.
            if (date1Yesterday) {
                if (date2Today) return yesterdayString + " - " + todayString;
                else if (date2Yesterday) return yesterdayString;
            }

            boolean date1LastWeek = false;
            boolean date2LastWeek = false;
            Calendar oneWeekAgo = (Calendar) now.clone();
            oneWeekAgo.add(Calendar.DATE, -6);
            DateNameFormattingUtils.resetTime(oneWeekAgo);
            // date1 counts as last week from any time on the window's first day up to before now.
            // date2 also excludes today and yesterday, so those keep their words in the later
            // branches.
            date1LastWeek = (date1.after(oneWeekAgo) || DateNameFormattingUtils.areOfSameDate(oneWeekAgo, date1))
                    && date1.before(now);
            String potentialDate1Weekday = null;
            if (date1LastWeek) {
                potentialDate1Weekday = date1.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            }
            date2LastWeek = !date2Today && !date2Yesterday
                    && (date2.after(oneWeekAgo) || DateNameFormattingUtils.areOfSameDate(oneWeekAgo, date2))
                    && date2.before(now);
            String potentialDate2Weekday = null;
            if (date2LastWeek) {
                potentialDate2Weekday = date2.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            }

            if (date1LastWeek) {
                if (date2Today) return potentialDate1Weekday + " - " + todayString;
                else if (date2Yesterday) return potentialDate1Weekday + " - " + yesterdayString;
                else if (date2LastWeek) {
                    // Inside the seven-day window, an equal day of month means the same day, so a
                    // single weekday name is enough.
                    if ((date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH)))
                        return potentialDate1Weekday;
                    else
                        return potentialDate1Weekday + " - " + potentialDate2Weekday;
                }
            }

            boolean date1ThisYear = date1.get(Calendar.YEAR) == now.get(Calendar.YEAR);
            boolean date2ThisYear = date2.get(Calendar.YEAR) == now.get(Calendar.YEAR);

            // Handles a date1 in the reference year. A date2 in another year skips every branch
            // here and reaches the pattern with the year below.
            if (date1ThisYear) {
                SimpleDateFormat customDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

                if (date2Today)
                    return customDateFormat.format(date1.getTime()) + " - " + todayString;
                else if (date2Yesterday)
                    return customDateFormat.format(date1.getTime()) + " - " + yesterdayString;
                else if (date2LastWeek)
                    return customDateFormat.format(date1.getTime()) + " - " + potentialDate2Weekday;
                else if (date2ThisYear) {
                    if (date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)) {
                        if ((date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH))) {
                            // Same day and month give one date, for example 07 Mar.
                            return DateFormat.format("dd MMM", date2).toString();
                        } else {
                            // Days in one month share the month name, for example 03 and 17 March
                            // give 03-17 Mar.
                            return DateFormat.format("dd", date1) + "-" + DateFormat.format("dd MMM", date2);
                        }
                    } else {
                        // Across months both sides carry a month, for example 28 Feb - 03 Mar.
                        return customDateFormat.format(date1.getTime()) + " - " + customDateFormat.format(date2.getTime());
                    }
                }
            }

            // Reached when date1 is outside the reference year, or when date1 is inside it but
            // date2 is not; from here both sides carry the year.
            SimpleDateFormat customDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            if (date2Today)
                return customDateFormat.format(date1.getTime()) + " - " + todayString;
            else if (date2Yesterday)
                return customDateFormat.format(date1.getTime()) + " - " + yesterdayString;
            else if (date2LastWeek)
                return customDateFormat.format(date1.getTime()) + " - " + potentialDate2Weekday;
            else if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)) {
                if ((date1.get(Calendar.DAY_OF_MONTH) != date2.get(Calendar.DAY_OF_MONTH)))
                    return DateFormat.format("dd", date1) + "-" + customDateFormat.format(date2.getTime());
                customDateFormat.format(date1.getTime());
            }
            // Two instants on one day produce a single full date.
            if (DateNameFormattingUtils.areOfSameDate(date2, date1))
                return customDateFormat.format(date1.getTime());

            // The remaining spans show both full dates joined by " - ".
            return customDateFormat.format(date1.getTime()) + " - " + customDateFormat.format(date2.getTime());
        }
    }
}
