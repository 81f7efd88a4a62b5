package com.dormezo.birthdays.helpers;

import java.util.Calendar;
import java.util.Date;

public class BirthdateHelper {
    /**
     * 1000*60*60*24 = 86,400,000, which still fits in an int before it is widened to long.
     */
    private final static long MS_IN_24_HOURS = 1000 * 60 * 60 * 24;

    /**
     * Year number we consider acceptable as lower limit of a birthdate
     */
    public final static int MINIMUM_YEAR = 1905;

    /**
     * A fake year value used to describe no/unknown year
     */
    public final static int FAKE_YEAR = 1904;

    /**
     * Calculate and return person age
     *
     * @param referenceDate
     * @param birthdate
     * @return If given birthdate year is smaller than {@link BirthdateHelper#MINIMUM_YEAR} then return -1, because birthdate is with no/unknown year and calculating age is not possible
     */
    public static int calculateAgeInYears(final Date referenceDate, final Date birthdate) {
        //taking birthdate year
        final Calendar calBirthDate = Calendar.getInstance();
        calBirthDate.setTime(birthdate);
        final int birthDateYear = calBirthDate.get(Calendar.YEAR);

        //if smaller than minimum year, then age cannot be calculated
        if (birthDateYear < MINIMUM_YEAR) {
            return -1;
        }

        //taking reference date year
        final Calendar calRefDate = Calendar.getInstance();
        calRefDate.setTime(referenceDate);
        final int refDateYear = calRefDate.get(Calendar.YEAR);

        // One year less while this year's birthday has not yet arrived.
        final boolean beforeBirthday = calRefDate.get(Calendar.MONTH) < calBirthDate.get(Calendar.MONTH)
                || (calRefDate.get(Calendar.MONTH) == calBirthDate.get(Calendar.MONTH)
                && calRefDate.get(Calendar.DAY_OF_MONTH) < calBirthDate.get(Calendar.DAY_OF_MONTH));
        return refDateYear - birthDateYear - (beforeBirthday ? 1 : 0);
    }

    /**
     * Writes the result into nextBirthDate. If the month and day match the reference date, the
     * result is the reference date itself, time of day included. Otherwise it is the birthday in
     * the reference year, moved one year on if that date has already passed. Because Date is
     * lenient, 29 Feb set into a non-leap year becomes 1 Mar.
     */
    public static void calculateNextBirthDate(final Date nextBirthDate, final Date birthdate, final Date referenceDate) {
        nextBirthDate.setTime(birthdate.getTime());
        nextBirthDate.setYear(referenceDate.getYear());
        if (areDatesOfSameMonthAndDayInMonth(birthdate, referenceDate)) {
            nextBirthDate.setTime(referenceDate.getTime());
        } else if (nextBirthDate.compareTo(referenceDate) < 0) {
            nextBirthDate.setYear(referenceDate.getYear() + 1);
        }
    }

    public static boolean areDatesOfSameMonthAndDayInMonth(final Date date1, final Date date2) {
        return (date1.getDate() == date2.getDate()) && (date1.getMonth() == date2.getMonth());
    }

    /**
     * Calculates days difference between two dates based on days only
     *
     * @param fromDate
     * @param toDate
     * @return Positive value means {@code toDate} is later than {@code fromDate}
     */
    public static long getDaysDifference(final Date fromDate, final Date toDate) {
        // Rebuilding each date at local midnight discards the time of day; rounding keeps a span
        // that includes a 23- or 25-hour DST day at whole days.
        final Date dToDate = new Date(toDate.getYear(), toDate.getMonth(), toDate.getDate());
        final Date dFromDate = new Date(fromDate.getYear(), fromDate.getMonth(), fromDate.getDate());

        return Math.round((dToDate.getTime() - dFromDate.getTime()) / (double) MS_IN_24_HOURS);
    }
}
