package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * Immutable Thai Buddhist date backed by an ISO date. Month and day are the ISO ones, and the year
 * is shifted by 543. Equality depends only on isoDate.
 */
public final class ThaiBuddhistDate
        extends ChronoDateBase<ThaiBuddhistDate>
        implements Serializable {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -8722293800195731463L;

    /**
     * The underlying date.
     */
    public final IsoDate isoDate;

    /**
     * Creates an instance from an ISO date.
     *
     * @param isoDate the ISO date, validated not null
     */
    public ThaiBuddhistDate(IsoDate isoDate) {
        NullChecks.requireNonNull(isoDate, "date");
        this.isoDate = isoDate;
    }

    // -----------------------------------------------------------------------
    /**
     * Gets the chronology of this date, which is the Thai Buddhist calendar
     * system.
     *
     * @return the Thai Buddhist chronology, not null
     */
    @Override
    public ThaiBuddhistChronology getChronology() {
        return ThaiBuddhistChronology.INSTANCE;
    }

    /**
     * Gets the proleptic month based on the Thai Buddhist year.
     *
     * @return the proleptic-month equivalent to this date
     */
    private long getProlepticMonth() {
        // Uses long arithmetic via 12L. For example, ISO March 2024 gives Buddhist year 2567, so
        // 2567 * 12 + 3 - 1 = 30806.
        return getBuddhistYear() * 12L + isoDate.getMonthValue() - 1;
    }

    // The Buddhist year is the ISO year plus 543.
    private int getBuddhistYear() {
        return isoDate.getYear() + 543;
    }

    //-----------------------------------------------------------------------
    @Override  // override with covariant return type
    public ThaiBuddhistNormalForm normalized() {
        return (ThaiBuddhistNormalForm) super.normalized();
    }

    //-----------------------------------------------------------------------
    @Override  // override with covariant return type
    public ThaiBuddhistDate plus(long amountToAdd, DateTimeUnit unit) {
        return (ThaiBuddhistDate) super.plus(amountToAdd, unit);
    }

    @Override  // override with covariant return type
    public ThaiBuddhistDate minus(long amountToSubtract, DateTimeUnit unit) {
        return (ThaiBuddhistDate) super.minus(amountToSubtract, unit);
    }

    //-----------------------------------------------------------------------
    @Override
    public ThaiBuddhistDate plusYears(long years) {
        // All arithmetic runs on the ISO date; with() then returns this when the result is
        // unchanged.
        return with(isoDate.plusYears(years));
    }

    @Override
    public ThaiBuddhistDate plusMonths(long months) {
        return with(isoDate.plusMonths(months));
    }

    @Override
    public ThaiBuddhistDate plusDays(long days) {
        return with(isoDate.plusDays(days));
    }

    public final ThaiBuddhistDate with(IsoDate isoDate) {
        // Returns the same instance when nothing changed, so no new object is created.
        if (isoDate.equals(this.isoDate)) {
            return this;
        }
        return new ThaiBuddhistDate(isoDate);
    }

    //-----------------------------------------------------------------------
    @Override  // override with covariant return type
    @SuppressWarnings("unchecked")
    public ThaiBuddhistDate adjust(DateAdjuster adjuster) {
        return (ThaiBuddhistDate) super.adjust(adjuster);
    }

    @Override
    public ThaiBuddhistDate with(DateTimeField field, long adjustValue) {
        if (field instanceof StandardDateField) {
            StandardDateField f = (StandardDateField) field;
            // Returns early when the field already has the value. This means the ERA branch below
            // runs only when the era actually flips.
            if (getLong(f) == adjustValue) {
                return this;
            }
            switch (f) {
                case YEAR_OF_ERA:
                case YEAR:
                case ERA: {
                    // The value is checked against the chronology's range for f before being
                    // converted to an ISO year.
                    int nvalue = getChronology().range(f).checkValidIntValue(adjustValue, f);
                    switch (f) {
                        case YEAR_OF_ERA:
                            // In the BE era the year of era equals the Buddhist year. Before it,
                            // the Buddhist year is 1 - yoe: yoe 5 gives -4, which is ISO year
                            // -547.
                            return this.with(isoDate.withYear((this.getBuddhistYear() >= 1 ? nvalue : 1 - nvalue) - 543));
                        case YEAR:
                            // The value is a Buddhist year; for example, 2567 becomes ISO year
                            // 2024.
                            return this.with(isoDate.withYear(nvalue - 543));
                        // Keeps the year of era. Buddhist 2567 becomes ISO -3109, which is
                        // Buddhist -2566, again year of era 2567.
                        case ERA:
                            // Switching the era mirrors the Buddhist year: (1 - year) - 543.
                            return this.with(isoDate.withYear(-542 - getBuddhistYear()));
                    }
                    return this.with(isoDate.with(field, adjustValue));
                }
                case PROLEPTIC_MONTH:
                    getChronology().range(f).checkValidValue(adjustValue, f);
                    // Moves by the month difference so day handling follows plusMonths. For
                    // example, going from 30806 to 30818 means plusMonths(12).
                    return plusMonths(adjustValue - getProlepticMonth());
            }
            // All remaining standard fields have the same values as on the ISO date.
            return this.with(isoDate.with(field, adjustValue));
        }
        // Non-standard fields apply themselves to this date.
        return field.adjustInto(this, adjustValue);
    }

    //-------------------------------------------------------------------------
    /**
     * Queries the range of the value of the specified field.
     * The range is determined from the Thai Buddhist calendar where
     * appropriate for the field.
     *
     * @param field  the field to query the range for, not null
     * @return the range of valid values for the field, not null
     */
    @Override
    public FieldRange range(DateTimeField field) {
        if (field instanceof StandardDateField) {
            if (isSupported(field)) {
                StandardDateField f = (StandardDateField) field;
                switch (f) {
                    // These ranges depend on the actual month and year, so they come from the ISO
                    // date.
                    case DAY_OF_MONTH:
                    case DAY_OF_YEAR:
                    case ALIGNED_WEEK_OF_MONTH:
                        return isoDate.range(field);
                    case YEAR_OF_ERA:
                        FieldRange range = StandardDateField.YEAR.range();
                        // With ISO years spanning min..max, the BE era allows 1..max+543, while
                        // the earlier era allows 1..1-(min+543).
                        long max = (getBuddhistYear() <= 0 ? -(range.getMinimum() + 543) + 1 : range.getMaximum() + 543);
                        return FieldRange.of(1, max);
                }
                return getChronology().range(f);
            }
            FieldErrors.throwUnsupported("Unsupported field: ", field);
            return null;
        }
        return field.rangeRefinedBy(this);
    }

    @Override
    public long getLong(DateTimeField field) {
        if (field instanceof StandardDateField) {
            switch ((StandardDateField) field) {
                case PROLEPTIC_MONTH:  return getProlepticMonth();
                case YEAR_OF_ERA: {
                    int prolepticYear = getBuddhistYear();
                    // Counts backwards before the era: Buddhist year 0 is year of era 1, and -1 is
                    // year of era 2.
                    return (prolepticYear >= 1 ? prolepticYear : 1 - prolepticYear);
                }
                case YEAR:         return getBuddhistYear();
                // Era 1 covers Buddhist years from 1 upward; year 0 and below are era 0.
                case ERA:          return (getBuddhistYear() >= 1 ? 1 : 0);
            }
            return isoDate.getLong(field);
        }
        return field.getFrom(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Combines this date with a time to create a {@code ChronoDateTime} object.
     *
     * @param time  the time to combine with, not null
     * @return the date-time formed from this date and the specified time, not null
     */
    @Override
    @SuppressWarnings("unchecked")
    public final ChronoDateTime<ThaiBuddhistDate> atTime(TimeOfDay time) {
        return (ChronoDateTime<ThaiBuddhistDate>) super.atTime(time);
    }

    @Override
    public long toEpochDay() {
        // The same day as the ISO date, so the epoch day matches across chronologies.
        return isoDate.toEpochDay();
    }

    //-----------------------------------------------------------------------
    /**
     * Checks if this date is equal to another date.
     *
     * @param obj  the object to check, null returns false
     * @return true if this is equal to the other date
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ThaiBuddhistDate) {
            ThaiBuddhistDate otherDate = (ThaiBuddhistDate) obj;
            return this.isoDate.equals(otherDate.isoDate);
        }
        return false;
    }

    /**
     * A hash code for this date.
     *
     * @return the hash code based on the chronology id and the underlying date
     */
    @Override
    public int hashCode() {
        int hash = getChronology().getId().hashCode();
        int hash2 = isoDate.hashCode();
        // Consistent with equals, because the chronology id part is the same for every instance.
        return hash ^ hash2;
    }

    //-----------------------------------------------------------------------
    /**
     * Replaces this instance with its serialization proxy.
     *
     * @return the serialization proxy, not null
     */
    private Object writeReplace() {
        // Instances are written through SerializationProxy; write() and read() define the payload.
        return new SerializationProxy((byte) 7, this);
    }

    public void write(DataOutput out) throws IOException {
        // The payload is a 4-byte Buddhist year followed by one byte for the month and one for the
        // day. For example, 2567-03-15 is written as 2567, 3, 15.
        out.writeInt(get(StandardDateField.YEAR));
        out.writeByte(get(StandardDateField.MONTH_OF_YEAR));
        out.writeByte(get(StandardDateField.DAY_OF_MONTH));
    }

    public static ChronoDate read(DataInput in) throws IOException {
        // The year read back is a Buddhist year, matching write(). That is why it goes through
        // ThaiBuddhistChronology and not an ISO factory.
        int year = in.readInt();
        int month = in.readByte();
        int dayOfMonth = in.readByte();
        return ThaiBuddhistChronology.INSTANCE.date(year, month, dayOfMonth);
    }

}
