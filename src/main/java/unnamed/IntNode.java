/*
 * JSON number node for a 32-bit int, with shared instances for -1 through 10 and equality and
 * hashing by value among IntNodes.
 */
package unnamed;

import java.io.IOException;

/**
 * Numeric node that contains simple 32-bit integer values.
 */
public class IntNode extends NumericNode
{
    /**
     * Slot i holds value i - 1, so the 12 slots cover -1 through 10.
     */
    public static final IntNode[] CACHE = new IntNode[12];

    static {
        for (int i = 0; i < CACHE.length; ++i) {
            CACHE[i] = new IntNode(i - 1);
        }
    }
    
    public final int _value;

    public IntNode(int v) { _value = v; }

    public static IntNode valueOf(int l) {
        if (l <= 10 && l >= -1) {
            // Offset by one: valueOf(5) returns CACHE[6], whose value is 5. valueOf(11) or
            // valueOf(-2) allocates a new node.
            return CACHE[l - -1];
        }
        return new IntNode(l);
    }

    @Override
    public JsonToken2 getNodeType() { return JsonToken2.VALUE_NUMBER_INT; }

    @Override
    public final void serialize(JsonGenerator g, SerializerProvider2 provider)
            throws IOException
    {
        g.writeNumber(_value);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Only another IntNode can compare equal; a different node type holding the same number
        // does not.
        if (o instanceof IntNode) {
            return ((IntNode) o)._value == _value;
        }
        return false;
    }

    @Override
    public String asText() { return NumberUtils.intToString(_value); }

    @Override
    public int hashCode() { return _value; }

    @Override
    public int intValue() { return _value; }

}
