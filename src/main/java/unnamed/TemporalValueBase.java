/*
 * Base temporal value that builds minus from plus and applies an adjuster by letting it adjust
 * this value.
 */
package unnamed;

public abstract class TemporalValueBase extends TemporalAccessorBase implements TemporalValue {

    @Override
    public TemporalValue minus(long amountToSubtract, DateTimeUnit unit) {
        // Long.MIN_VALUE has no positive long counterpart, because negating it gives itself back,
        // so it is applied as plus(Long.MAX_VALUE) and then plus(1).
        return (amountToSubtract == Long.MIN_VALUE ? plus(Long.MAX_VALUE, unit).plus(1, unit) : plus(-amountToSubtract, unit));
    }

    @Override
    public TemporalValue with(TemporalValueAdjuster adjuster) {
        return (TemporalValue) adjuster.adjustInto(this);
    }
}
