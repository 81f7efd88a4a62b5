/*
 * Extends TemporalAccessor with methods that pair a long with a field or unit, or that take
 * another Temporal or a LocalDate.
 */
package j$.time.temporal;

import j$.time.LocalDate;

public interface Temporal extends TemporalAccessor {
    long d(Temporal temporal, TemporalUnit temporalUnit);

    Temporal a(long value, TemporalField temporalField);

    Temporal b(long amount, TemporalUnit temporalUnit);

    Temporal c(long amount, ChronoUnit chronoUnit);

    Temporal f(LocalDate localDate);
}
