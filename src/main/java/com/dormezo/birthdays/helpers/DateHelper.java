/*
 * Parses birthday strings as month/day/year, or as month/day with a placeholder year, and shifts
 * local epoch times by the offset of local midnight on 1 January 1970.
 */
package com.dormezo.birthdays.helpers;

import unnamed.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    public static final int FAKE_YEAR = 0;
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.US);
    private static final SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyy", Locale.US);

    private DateHelper() {
    }

    public static Date extractFBDateFromString(String strDate) {
        Date date = null;
        try {
            date = LONG_DATE_FORMAT.parse(strDate);
        } catch (ParseException e) {
            try {
                date = SHORT_DATE_FORMAT.parse(strDate);
                // Date.setYear adds 1900, so FAKE_YEAR 0 stores year 1900 instead of the 1970 that
                // a parse without a year gives; if both formats fail, null is returned.
                date.setYear(FAKE_YEAR);
            } catch (ParseException e1) {
                Logger.log("Coudn't parse birthday");
            }

        }

        return date;
    }


    /**
     * In a zone two hours ahead of UTC, local midnight on 1970-01-01 is -7,200,000 ms, and
     * convertLocalTimeToUtcTime adds that value to the local time.
     */
    public static long getLocalToUtcDelta() {

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(1970, Calendar.JANUARY, 1, 0, 0, 0);

        return cal.getTimeInMillis();
    }

    public static long convertLocalTimeToUtcTime(long localTime) {

        return getLocalToUtcDelta() + localTime;
    }
}
