/*
 * Declares a unit's Duration, its date-based, time-based and estimated flags, and two methods over
 * Temporal values.
 */
package j$.time.temporal;

import j$.time.Duration;

public interface TemporalUnit {
    long e(Temporal first, Temporal second);

    Temporal f(Temporal temporal, long amount);

    Duration getDuration();

    boolean isDateBased();

    boolean isDurationEstimated();

    boolean isTimeBased();
}
