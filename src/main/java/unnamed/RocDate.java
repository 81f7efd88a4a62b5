/*
 * Represents a date in the Roc calendar as a wrapper around an ISO date whose year is shifted by
 * 1911. Field reads and updates translate the year, era and proleptic-month fields, and hand day
 * and week fields and all arithmetic to the wrapped date. Every change passes through withDate,
 * which returns this object when the date is unchanged. Serialization goes through a proxy, and
 * readDate and writeDate exchange the year, month and day in that order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public final class RocDate
        extends ChronoDateBase<RocDate>
        implements Serializable {
    private static final long serialVersionUID = 1300372329181994526L;
    public final IsoDate date;
    /**
     * Reads the layout that writeDate emits: an int year, then one byte each for month and day.
     * The year is given to RocChronology.date, so it is read as a Roc year.
     */
    public static ChronoDate readDate(DataInput in) throws IOException {
        int year = in.readInt();
        byte month = in.readByte();
        byte dayOfMonth = in.readByte();
        return RocChronology.INSTANCE.date(year, month, dayOfMonth);
    }

    public RocDate(IsoDate isoDate) {
        NullChecks.requireNonNull(isoDate, "date");
        this.date = isoDate;
    }

    @Override
    public RocChronology getChronology() {
        return RocChronology.INSTANCE;
    }

    @Override
    public RocEra getEra() {
        return (RocEra) super.getEra();
    }

    public final int rocYear() {
        // For example, ISO 2024 gives 113 and ISO 1911 gives 0; years before 1912 come out zero or
        // negative.
        return this.date.getYear() - 1911;
    }

    private long prolepticMonth() {
        // Counts months from year 0, month 1; for example, March of Roc 113 gives 113*12+2 = 1358.
        return rocYear() * 12L + this.date.getMonthValue() - 1L;
    }

    @Override
    public FieldRange range(DateTimeField field) {
        if (!(field instanceof StandardField)) {
            // Fields outside StandardField compute their own range against this date.
            return field.rangeRefinedBy(this);
        }
        if (!isSupported(field)) {
            DateTimeExceptions.fail("Unsupported field: ", field);
            return null;
        }
        switch ((StandardField) field) {
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
            case ALIGNED_WEEK_OF_MONTH:
                return this.date.range(field);
            case YEAR_OF_ERA:
                FieldRange range = StandardField.YEAR.range();
                // Year of era runs from 1 up to the last year of the current era. From Roc 1 on,
                // that limit is the maximum ISO year minus 1911; before Roc 1, it is 1912 minus
                // the minimum ISO year.
                return FieldRange.of(1, rocYear() <= 0 ? -(range.getMinimum() - 1911) + 1 : range.getMaximum() - 1911);
            default:
                return getChronology().range((StandardField) field);
        }
    }

    @Override
    public long getLong(DateTimeField field) {
        if (!(field instanceof StandardField)) {
            return field.getFrom(this);
        }
        switch ((StandardField) field) {
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
            case ALIGNED_WEEK_OF_MONTH:
                return this.date.getLong(field);
            case YEAR_OF_ERA:
                int yoe = rocYear();
                // Year of era counts backward before Roc year 1: Roc 0 is year 1 of the earlier
                // era, and Roc -1 is year 2.
                return yoe < 1 ? (long) (1 - yoe) : (long) yoe;
            case PROLEPTIC_MONTH:
                return prolepticMonth();
            case ERA:
                // Era is 1 from Roc year 1 onward and 0 before it.
                return rocYear() < 1 ? 0 : 1;
            case YEAR:
                return rocYear();
            default:
                return this.date.getLong(field);
        }
    }

    @Override
    public RocDate with(DateTimeField field, long newValue) {
        if (!(field instanceof StandardField)) {
            return (RocDate) field.adjustInto(this, newValue);
        }
        StandardField f = (StandardField) field;
        // Setting a field to its current value returns this object unchanged.
        if (getLong(f) == newValue) {
            return this;
        }
        switch (f) {
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
            case ALIGNED_WEEK_OF_MONTH:
                return withDate(this.date.with(field, newValue));
            case YEAR_OF_ERA:
            case YEAR:
            case ERA:
                // A value outside the chronology's range for the field throws before any year is
                // computed.
                int nvalue = getChronology().range(f).checkValidIntValue(newValue, f);
                switch (f) {
                    case YEAR_OF_ERA:
                        // For example, year of era 5 gives ISO 1916 in the later era and ISO 1907
                        // in the earlier one.
                        return withDate(this.date.withYear(rocYear() >= 1 ? nvalue + 1911 : 1912 - nvalue));
                    case YEAR:
                        return withDate(this.date.withYear(nvalue + 1911));
                    case ERA:
                        // Switching era mirrors the year around the boundary: Roc 10 (ISO 1921)
                        // becomes ISO 1902, which is Roc -9, year of era 10.
                        return withDate(this.date.withYear(1912 - rocYear()));
                }
                return withDate(this.date.with(field, newValue));
            case PROLEPTIC_MONTH:
                getChronology().range(f).checkValidValue(newValue, f);
                // Applied as a month offset from the current proleptic month, after the range
                // check.
                return plusMonths(newValue - prolepticMonth());
            default:
                return withDate(this.date.with(field, newValue));
        }
    }

    @Override
    public RocDate plusYears(long yearsToAdd) {
        return withDate(this.date.plusYears(yearsToAdd));
    }

    @Override
    public RocDate plusMonths(long monthsToAdd) {
        return withDate(this.date.plusMonths(monthsToAdd));
    }

    @Override
    public RocDate plusDays(long daysToAdd) {
        return withDate(this.date.plusDays(daysToAdd));
    }

    public final RocDate withDate(IsoDate newDate) {
        // An equal date gives back this object, so a change that does nothing keeps its identity.
        return newDate.equals(this.date) ? this : new RocDate(newDate);
    }

    @Override
    public final ChronoDateTime<RocDate> atTime(TimeOfDay time) {
        return (ChronoDateTime<RocDate>) super.atTime(time);
    }

    @Override
    public RocDate plus(long amountToAdd, DateTimeUnit unit) {
        return (RocDate) super.plus(amountToAdd, unit);
    }

    @Override
    public RocDate minus(long amountToAdd, DateTimeUnit unit) {
        return (RocDate) super.minus(amountToAdd, unit);
    }

    @Override
    public RocDate adjust(DateAdjuster adjuster) {
        return (RocDate) super.adjust(adjuster);
    }

    @Override
    public long toEpochDay() {
        return this.date.toEpochDay();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RocDate) {
            return this.date.equals(((RocDate) obj).date);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixing in the chronology id keeps this hash apart from the ISO date's own hash for the
        // same day.
        return getChronology().getId().hashCode() ^ this.date.hashCode();
    }

    private Object writeReplace() {
        // Serialization writes a proxy with type byte 5 in place of this object's fields.
        return new DateSerializationProxy((byte) 5, this);
    }

    public void writeDate(DataOutput out) throws IOException {
        // Writes the Roc year, not the ISO year, which matches what readDate passes to
        // RocChronology.
        out.writeInt(get(StandardField.YEAR));
        out.writeByte(get(StandardField.MONTH_OF_YEAR));
        out.writeByte(get(StandardField.DAY_OF_MONTH));
    }
}
