/*
 * Turns a point in time into a short human label relative to a reference "now", such as a clock
 * time, minutes ago, Yesterday, a weekday name or a day-month date. Every overload converts its
 * arguments into two calendars that share the zone of the current default calendar and passes them
 * to the abstract formatDate(Calendar, Calendar). Each subclass then applies its rules in a fixed
 * order: same day first, then yesterday, then a six-day past window, then a year-based date
 * pattern. Text comes from app string and plural resources.
 */
package com.dormezo.utils.DateGenerator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.TimeDiffUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateNameGenerator {
    /**
     * Application context, taken in the constructor so the generator does not keep a shorter-lived
     * context such as an activity alive; it is used for string and plural resources and the device
     * time format.
     */
    protected final Context mContext;

    public DateNameGenerator(Context context) {
        super();
        mContext = context.getApplicationContext();
    }

    /**
     * Subclasses return the label for date as seen from now; every convenience overload below
     * builds both calendars and ends here.
     */
    public abstract String formatDate(Calendar now, Calendar date);

    public String formatDate(long date) {
        Calendar now = Calendar.getInstance();
        // Cloning now gives the second calendar the same time zone and calendar settings, so day
        // and year comparisons between the two line up.
        Calendar modelNow = (Calendar) now.clone();
        modelNow.setTimeInMillis(date);

        return formatDate(now, modelNow);
    }

    public String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Calendar modelNow = (Calendar) now.clone();
        modelNow.setTime(date);

        return formatDate(now, modelNow);
    }

    public String formatDate(Date date, Date date1) {
        if (date1 == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Calendar modelNow = (Calendar) now.clone();
        // The first argument replaces the current time as the reference point, so labels such as
        // Yesterday are relative to it rather than to the clock.
        now.setTime(date);
        modelNow.setTime(date1);

        return formatDate(now, modelNow);
    }

    public String formatDate(long now, long date) {
        Calendar nowCalender = Calendar.getInstance();
        Calendar modelNow = (Calendar) nowCalender.clone();
        nowCalender.setTimeInMillis(now);
        modelNow.setTimeInMillis(date);

        return formatDate(nowCalender, modelNow);
    }


    /**
     * Labels the reference day by clock time or minutes ago, the day before as Yesterday, and the
     * six days before that by weekday name; older dates get dd MMM, or dd MMM yyyy in another
     * year.
     */
    public static class DateNameGenerator1 extends DateNameGenerator {

        private final boolean mExactTimeForToday;
        private final boolean mUseLowercaseForFirstWord;
        /**
         * Both formatters are created on first use and then reused by later calls on this
         * instance.
         */
        private SimpleDateFormat mSameYearFormatter;
        private SimpleDateFormat mOtherYearFormatter;

        public DateNameGenerator1(Context context, boolean exactTimeForToday) {
            this(context, exactTimeForToday, false);
        }

        public DateNameGenerator1(Context context, boolean exactTimeForToday, boolean useLowercaseForFirstWord) {
            super(context);
            mExactTimeForToday = exactTimeForToday;
            mUseLowercaseForFirstWord = useLowercaseForFirstWord;
        }

        @Override
        public String formatDate(Calendar now, Calendar date) {
            if (date == null) {
                return "";
            }

            if (DateNameFormattingUtils.areOfSameDate(now, date)) {
                if (mExactTimeForToday) {
                    return DateNameFormattingUtils.formatTimeUsingDeviceSettings(mContext, date.getTime());
                } else {
                    // One is added to the difference, so a result of 4 from getDifference gives
                    // the label 5 minutes ago. Only totals from 0 to 59 use the plural; anything
                    // else falls back to the clock time.
                    long minutesDifference = TimeDiffUtils.getDifference(date.getTimeInMillis(), now.getTimeInMillis(), TimeDiffUtils.DurationUnit.MINUTES) + 1;
                    if (minutesDifference < 60 && minutesDifference >= 0) {
                        // The int cast chooses the plural form, and the long value is the number
                        // inserted into the text.
                        return mContext.getResources().getQuantityString(mUseLowercaseForFirstWord ? R.plurals.com_dormezo_lowercase_xd__minutes_ago : R.plurals.com_dormezo_xd__minutes_ago, (int) minutesDifference, minutesDifference);
                    }

                    return DateNameFormattingUtils.formatTimeUsingDeviceSettings(mContext, date.getTime());
                }
            }

            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DATE, -1);
            DateNameFormattingUtils.resetTime(yesterday);
            if (DateNameFormattingUtils.areOfSameDate(yesterday, date)) {
                return mUseLowercaseForFirstWord ? mContext.getString(R.string.com_dormezo_lowercase_yesterday) : mContext.getString(R.string.com_dormezo_yesterday);
            }

            // Only past dates can get a weekday name; future dates not on the reference day go
            // straight to the day-month formats.
            if (date.before(now)) {
                Calendar oneWeekAgo = (Calendar) now.clone();
                // Going back six days gives a window of the reference day plus the six before it.
                // With a Wednesday reference, the window starts on the previous Thursday, and the
                // areOfSameDate check admits any time on that Thursday.
                oneWeekAgo.add(Calendar.DATE, -6);
                DateNameFormattingUtils.resetTime(oneWeekAgo);
                if (date.after(oneWeekAgo) || DateNameFormattingUtils.areOfSameDate(oneWeekAgo, date)) {
                    return date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                }
            }

            // Only the year field is compared, so a date from December shown in January gets the
            // pattern with the year.
            if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                if (mSameYearFormatter == null) {
                    mSameYearFormatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
                }
                return mSameYearFormatter.format(date.getTime());
            } else {
                if (mOtherYearFormatter == null) {
                    mOtherYearFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                }
                return mOtherYearFormatter.format(date.getTime());
            }
        }
    }

    /**
     * Applies the same order of rules as DateNameGenerator1, except that the reference day is
     * always labelled Today, with no time, minutes or lowercase option.
     */
    public static class DateNameGenerator2 extends DateNameGenerator {

        private SimpleDateFormat mSameYearFormatter;
        private SimpleDateFormat mOtherYearFormatter;

        public DateNameGenerator2(Context context) {
            super(context);
        }

        @Override
        public String formatDate(Calendar now, Calendar date) {
            if (date == null) {
                return "";
            }

            if (DateNameFormattingUtils.areOfSameDate(now, date)) {
                return mContext.getString(R.string.com_dormezo_today);
            }

            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DATE, -1);
            DateNameFormattingUtils.resetTime(yesterday);
            if (DateNameFormattingUtils.areOfSameDate(yesterday, date)) {
                return mContext.getString(R.string.com_dormezo_yesterday);
            }

            if (date.before(now)) {
                Calendar oneWeekAgo = (Calendar) now.clone();
                oneWeekAgo.add(Calendar.DATE, -6);
                DateNameFormattingUtils.resetTime(oneWeekAgo);
                if (date.after(oneWeekAgo) || DateNameFormattingUtils.areOfSameDate(oneWeekAgo, date)) {
                    return date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                }
            }

            if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                if (mSameYearFormatter == null) {
                    mSameYearFormatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
                }
                return mSameYearFormatter.format(date.getTime());
            } else {
                if (mOtherYearFormatter == null) {
                    mOtherYearFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                }
                return mOtherYearFormatter.format(date.getTime());
            }
        }
    }
}
