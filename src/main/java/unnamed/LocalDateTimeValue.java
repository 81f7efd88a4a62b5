/*
 * Date-time value that pairs a chronology-specific date with a time of day and routes each query
 * or change to the half that owns it. Standard time-based fields and units act on the time and the
 * rest on the date, while non-standard ones are delegated to the field or unit and checked through
 * the date's chronology. Amounts below a day go through plusWithOverflow, which carries whole days
 * into the date. Serialization writes the date and then the time, and readDateTime reads them back
 * in that order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class LocalDateTimeValue<D extends DateValue> extends DateTimeValue<D> implements TemporalValue, TemporalValueAdjuster, Serializable {

    private static final long serialVersionUID = 4556003607393004514L;

    public final D date;

    public final TimeValue time;

    public LocalDateTimeValue(D date, TimeValue time) {
        // Both halves are checked with SafeMath.requireNonNull, which is given the field name,
        // before they are stored.
        SafeMath.requireNonNull(date, "date");
        SafeMath.requireNonNull(time, "time");
        this.date = date;
        this.time = time;
    }

    /**
     * Reads the date and then the time, the order writeExternal uses, and joins them through
     * date.atTime.
     */
    public static DateTimeValue<?> readDateTime(ObjectInput in) throws IOException, ClassNotFoundException {
        DateValue date = (DateValue) in.readObject();
        TimeValue time = (TimeValue) in.readObject();
        return date.atTime(time);
    }

    /**
     * Serialization swaps this object for a SerializedForm tagged with byte 12 that carries it.
     */
    private Object writeReplace() {
        return new SerializedForm((byte) 12, this);
    }

    public static <R extends DateValue> LocalDateTimeValue<R> of(R date, TimeValue time) {
        return new LocalDateTimeValue<R>(date, time);
    }

    /**
     * Whole days go straight to the date, and the time is kept as is.
     */
    public final LocalDateTimeValue<D> plusDays(long days) {
        return withDateTime(date.plus(days, StandardUnit.DAYS), time);
    }

    public final LocalDateTimeValue<D> plusHours(long hours) {
        return plusWithOverflow(date, hours, 0, 0, 0);
    }

    public final LocalDateTimeValue<D> plusMinutes(long minutes) {
        return plusWithOverflow(date, 0, minutes, 0, 0);
    }

    public final LocalDateTimeValue<D> plusNanos(long nanos) {
        return plusWithOverflow(date, 0, 0, 0, nanos);
    }

    public LocalDateTimeValue<D> plusSeconds(long seconds) {
        return plusWithOverflow(date, 0, 0, seconds, 0);
    }

    /**
     * Each amount is split into a whole-day part and a remainder below one day, so the nanosecond
     * sum stays within long range. At 23:00 plus 2 hours, 7,200e9 + 82,800e9 = 90,000e9 ns;
     * floorDiv by 86,400e9 gives 1 day and floorMod leaves 3,600e9, which is 01:00 on the next
     * day.
     */
    public final LocalDateTimeValue<D> plusWithOverflow(D newDate, long hours, long minutes, long seconds, long nanos) {
        TimeValue newTime = this.time;
        // The OR of the four amounts is zero only when each one is zero, so the arithmetic is
        // skipped.
        if ((hours | minutes | seconds | nanos) == 0) {
            return withDateTime(newDate, newTime);
        }
        long totalNanos = nanos % 86400000000000L +
                (seconds % 86400) * 1000000000L +
                (minutes % 1440) * 60000000000L +
                (hours % 24) * 3600000000000L;
        long curNoD = newTime.toNanoOfDay();
        totalNanos = totalNanos + curNoD;
        long totalDays = seconds / 86400 +
                minutes / 1440 +
                hours / 24 +
                nanos / 86400000000000L;
        // floorDiv and floorMod keep the time in range for negative totals: at 00:30 minus 1 hour
        // the total is -1,800e9 ns, giving -1 day and 84,600e9 ns, which is 23:30 on the day
        // before.
        totalDays += SafeMath.floorDiv(totalNanos, 86400000000000L);
        long newNoD = SafeMath.floorMod(totalNanos, 86400000000000L);
        // Keeps the current TimeValue object when the nanosecond of day is unchanged instead of
        // building an equal one.
        newTime = (newNoD == curNoD ? newTime : TimeValue.ofNanoOfDay(newNoD));
        return withDateTime(newDate.plus(totalDays, StandardUnit.DAYS), newTime);
    }

    /**
     * Returns this when both parts are the very same objects; otherwise the new date is
     * re-expressed through this date's chronology and cast to D.
     */
    @SuppressWarnings("unchecked")
    public final LocalDateTimeValue<D> withDateTime(TemporalValue newDate, TimeValue newTime) {
        if (this.date == newDate && this.time == newTime) {
            return this;
        }

        D cd = (D) this.date.getChronology().date(newDate);
        return of(cd, newTime);
    }

    @Override
    public D toDate() {
        return date;
    }

    @Override
    public TimeValue toTime() {
        return time;
    }


    /**
     * Standard fields go to the time or the date half by isTimeBased; other fields adjust the
     * whole value, and the chronology's ensureDateTime checks the result.
     */
    @Override
    public LocalDateTimeValue<D> with(DateTimeField field, long newValue) {
        if (field instanceof StandardField) {
            if (field.isTimeBased()) {
                return withDateTime(date, time.with(field, newValue));
            } else {
                return withDateTime(date.with(field, newValue), time);
            }
        }

        return date.getChronology().ensureDateTime(field.adjustInto(this, newValue));
    }


    /**
     * A date or a time replaces only that half, another LocalDateTimeValue goes through
     * ensureDateTime, and any other adjuster's result is cast to LocalDateTimeValue before that
     * check.
     */
    @Override
    public LocalDateTimeValue<D> with(TemporalValueAdjuster adjuster) {
        if (adjuster instanceof DateValue) {
            return withDateTime((DateValue) adjuster, time);
        } else if (adjuster instanceof TimeValue) {
            return withDateTime(date, (TimeValue) adjuster);
        } else if (adjuster instanceof LocalDateTimeValue) {
            return date.getChronology().ensureDateTime((LocalDateTimeValue<?>) adjuster);
        }
        return date.getChronology().ensureDateTime((LocalDateTimeValue<?>) adjuster.adjustInto(this));
    }

    @Override
    public LocalDateTimeValue<D> plus(long amountToAdd, DateTimeUnit unit) {
        if (unit instanceof StandardUnit) {
            StandardUnit f = (StandardUnit) unit;
            switch (f) {
                case NANOS: return plusNanos(amountToAdd);
                // The remainder is under one day in micros, so multiplying it by 1000 stays below
                // 86,400e9 nanos and cannot overflow; MILLIS splits the same way.
                case MICROS: return plusDays(amountToAdd / 86400000000L).plusNanos((amountToAdd % 86400000000L) * 1000);
                case MILLIS: return plusDays(amountToAdd / 86400000L).plusNanos((amountToAdd % 86400000L) * 1000000);
                case SECONDS: return plusSeconds(amountToAdd);
                case MINUTES: return plusMinutes(amountToAdd);
                case HOURS: return plusHours(amountToAdd);
                // 3 half days, for example, become plusDays(1) and then plusHours(12).
                case HALF_DAYS: return plusDays(amountToAdd / 2).plusHours((amountToAdd % 2) * 12);
            }
            // Standard units not listed above change only the date.
            return withDateTime(date.plus(amountToAdd, unit), time);
        }
        // Non-standard units add themselves, and the chronology checks the result.
        return date.getChronology().ensureDateTime(unit.addTo(this, amountToAdd));
    }


    @Override
    public long until(TemporalValue endExclusive, DateTimeUnit unit) {
        // The end is first converted to a date-time in this value's chronology, so both sides are
        // counted in the same calendar.
        DateTimeValue<?> end = toDate().getChronology().localDateTime(endExclusive);
        if (unit instanceof StandardUnit) {
            StandardUnit f = (StandardUnit) unit;
            if (f.isTimeBased()) {

                // For time units the whole-day gap is scaled to the unit and the time-of-day gap
                // is added: from 22:00 on day 10 to 01:00 on day 11 in HOURS, 24 from the days and
                // a time part of -21 give 3.
                long amount = end.getLong(StandardField.EPOCH_DAY) - date.getLong(StandardField.EPOCH_DAY);
                switch (f) {
                    case NANOS: amount = SafeMath.safeMultiply(amount, 86400000000000L); break;
                    case MICROS: amount = SafeMath.safeMultiply(amount, 86400000000L); break;
                    case MILLIS: amount = SafeMath.safeMultiply(amount, 86400000L); break;
                    case SECONDS: amount = SafeMath.safeMultiplyInt(amount, 86400); break;
                    case MINUTES: amount = SafeMath.safeMultiplyInt(amount, 1440); break;
                    case HOURS: amount = SafeMath.safeMultiplyInt(amount, 24); break;
                    case HALF_DAYS: amount = SafeMath.safeMultiplyInt(amount, 2); break;
                }
                return SafeMath.safeAdd(amount, time.until(end.toTime(), unit));
            }


            DateValue endDate = end.toDate();
            // An end time earlier than the start time means the last day is not complete, so one
            // day is taken off first: 10:00 on day 1 to 09:00 on day 2 counts 0 DAYS.
            if (end.toTime().isBefore(time)) {
                endDate = endDate.minus(1, StandardUnit.DAYS);
            }
            return date.until(endDate, unit);
        }
        // Non-standard units work out the amount themselves from the converted end.
        return unit.between(this, end);
    }


    @Override
    public boolean isSupported(DateTimeField field) {
        // A standard field counts only if it is date-based or time-based; other fields decide for
        // themselves, and null is unsupported.
        if (field instanceof StandardField) {
            return field.isDateBased() || field.isTimeBased();
        }
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public FieldRange range(DateTimeField field) {
        if (field instanceof StandardField) {
            return (field.isTimeBased() ? time.range(field) : date.range(field));
        }
        return field.rangeRefinedBy(this);
    }

    @Override
    public int get(DateTimeField field) {
        if (field instanceof StandardField) {
            return (field.isTimeBased() ? time.get(field) : date.get(field));
        }
        // For non-standard fields the long value is read and then checked against the field's
        // range to fit an int.
        return range(field).checkValidInt(getLong(field), field);
    }

    @Override
    public long getLong(DateTimeField field) {
        if (field instanceof StandardField) {
            return (field.isTimeBased() ? time.getLong(field) : date.getLong(field));
        }
        return field.getFrom(this);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ZonedDateTimeValue<D> atZone(ZoneIdentifier zone) {
        return ZonedDateTimeValueImpl.create(this, zone, null);
    }

    /**
     * Writes the date and then the time; readDateTime must read them in this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(date);
        out.writeObject(time);
    }
}
