/*
 * Lowercases the input with Locale.ROOT, so the result doesn't vary with the device locale, and
 * wraps it as a TrimmedString.
 */
package unnamed;

import java.util.Locale;

public class LowerCaseFunction extends StringParser
{
    @Override
    public ExpressionContext parse(String str, ConfigHolder configHolder)
    {
        return new TrimmedString(str.toLowerCase(Locale.ROOT));
    }
}
