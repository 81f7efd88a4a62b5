/*
 * Turns a JSON value into an AtomicInteger. An integer token is read directly; any other token
 * goes through the inherited integer parsing, and a null result there stays null.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerDeserializer extends StdScalarDeserializer<AtomicInteger>
{
    private static final long serialVersionUID = 1L;

    public AtomicIntegerDeserializer() { super(AtomicInteger.class); }

    @Override
    public AtomicInteger deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
    {
        if (p.isExpectedNumberIntToken()) {
            return new AtomicInteger(p.getIntValue());
        }
        // Covers the tokens the fast path skips; when _parseInteger returns null, no wrapper is
        // built.
        Integer I = _parseInteger(p, ctxt, AtomicInteger.class);
        return (I == null) ? null : new AtomicInteger(I.intValue());
    }

    @Override
    public Object getEmptyValue(DeserializationContext ctxt) throws InvalidValueException {
        // A new instance holding 0 on each call, so callers never share one mutable counter.
        return new AtomicInteger();
    }

    @Override
    public LogicalType logicalType() {
        return LogicalType.Integer;
    }
}
