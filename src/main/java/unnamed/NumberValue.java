/*
 * Wraps a Number so expression code can treat it as a NumberType. FACTORY creates one from a raw
 * value by casting the value to Number and the resolver context to Conversion.
 */
package unnamed;

/**
 * Wrapper for all numeric values (integers, floats).
 */
public class NumberValue extends BaseValue
        implements NumberType
{
    public final static ValueResolver FACTORY = new ValueResolver()
    {
        @Override
        public ExpressionContext resolve(Object val, ResolverContext ctx)
        {
            // Throws ClassCastException if val is not a Number or ctx is not a Conversion.
            return new NumberValue((Number)val, (Conversion) ctx);
        }
    };

    public NumberValue(Number val, Conversion conversion) {
        super(val, conversion);
    }

    @Override
    public Number getAsNumber() { return ((Number) _v); }
}
