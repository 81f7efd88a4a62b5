/*
 * Reads a value as a string and wraps it in a TrimmedString; a null string gives a null result.
 */
package unnamed;

public class StringNodeReader extends BaseNodeReader {
    @Override
    public ExpressionContext evalValue(ValueSource context, ConfigHolder env) throws FormatException2 {
        String value = context.asString();

        if (value == null) {
            return null;
        }

        return new TrimmedString(value);
    }
}
