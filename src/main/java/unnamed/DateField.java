/*
 * Contract for a date-time field: it reports its kind and value range, reads its value from a
 * temporal accessor and writes a value into a temporal.
 */
package unnamed;

public interface DateField
{
    boolean isDateBased();

    <R extends Temporal> R adjustInto(R r, long j);

    long getFrom(TemporalAccessor temporalAccessor);

    boolean isSupportedBy(TemporalAccessor temporalAccessor);

    boolean isTimeBased();

    ValueRange range();

    ValueRange rangeRefinedBy(TemporalAccessor temporalAccessor);
}
