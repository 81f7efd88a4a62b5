package com.dormezo.sn_managers.base.assemblers;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.Logger13;
import unnamed.TextUtils3;

/**
 * Provides an assemble() method (and the relevant conversion logic) to convert social network data to a unified data format.
 */
public abstract class SMSNNetworkDataAssembler<T extends Serializable> {
//region fields
    private static final String FULL_DATE_REGEX_PATTERN = "(\\d+)(\\.|\\/)(\\d+)(\\.|\\/)([\\d]{4})";
    private static final String PARTIAL_DATE_REGEX_PATTERN = "(\\d+)(\\.|\\/)(\\d+)";
    /**
     * Any string starting with number, separator, number gets past the first check. For example,
     * "1/2/99" passes here but matches neither stricter pattern, so it ends as null.
     */
    private static final String ANY_DATE_REGEX_PATTERN = "(\\d+)(\\.|\\/)(\\d+)(.*)";
//endregion

    /**
     * @return non-null data that is assembled
     */
    @NonNull
    public abstract T assemble();

//region Date & Time conversion
    /**
     * @param dateStr date string in the form mm/dd or mm/dd/yyyy, with either '/' or '.' as separator
     * @return Date object or null
     */
    public Date convertStringToDate(String dateStr) {
        if(TextUtils3.isNullOrEmptyLegacy(dateStr)) {
            return null;
        }

        //check if matches any date pattern
        if(!dateStr.matches(ANY_DATE_REGEX_PATTERN)) {
            Logger13.logWarning("date string " + dateStr + " doesn't match birthday date pattern");
            return null;
        }

        //check if matches full date pattern
        if(dateStr.matches(FULL_DATE_REGEX_PATTERN)) {
            try {
                // "3.14.1990" becomes "3/14/1990" and is parsed as March 14, 1990 with
                // "MM/dd/yyyy".
                dateStr = dateStr.replaceAll("\\.","\\/");
                SimpleDateFormat sdFormat = new SimpleDateFormat(getFullBirthdatePattern(), Locale.getDefault());
                return sdFormat.parse(dateStr);
            } catch (ParseException e) {
                // A failed full parse falls through, but the partial pattern needs the whole
                // string to be two numbers, so a full date never matches it.
                Logger13.logThrowable(e);
                //go to partial date pattern
            }
        }

        //if reached here, then try partial date pattern
        if(dateStr.matches(PARTIAL_DATE_REGEX_PATTERN)) {
            try {
                dateStr = dateStr.replaceAll("\\.","\\/");
                SimpleDateFormat sdFormat = new SimpleDateFormat(getPartialBirthdatePattern(), Locale.getDefault());
                Date date = sdFormat.parse(dateStr);

                // "MM/dd" alone yields a 1970 date. Only the year is replaced, so month and day
                // are kept.
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                cal.setTime(date);
                cal.set(Calendar.YEAR, 1604); //placeholder year for dates without a year

                return cal.getTime();
            } catch (ParseException e) {
                Logger13.logThrowable(e);
            }
        }

        //if reached here, then return null
        Logger13.logWarning("failed to parse birthday string "+dateStr+" doesn't match birthday date pattern");

        return null;
    }

    /**
     * The pattern must use '/' as its separator because dots are replaced with slashes before
     * parsing. Subclasses may override it for another field order.
     */
    public String getFullBirthdatePattern() {
        return "MM/dd/yyyy";
    }

    /**
     * Like the full pattern, this must use '/' and is applied only to strings of exactly two
     * numbers, such as "3/14".
     */
    public String getPartialBirthdatePattern() {
        return "MM/dd";
    }

//endregion
}
