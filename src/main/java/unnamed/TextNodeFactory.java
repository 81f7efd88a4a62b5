/*
 * Parser that turns a string into a TrimmedString expression after StringHelper.encode.
 */
package unnamed;

public class TextNodeFactory extends StringParser
{
    @Override
    public Expression2 createNode(final String s, final Context2 context2) {
        return new TrimmedString(StringHelper.encode(s));
    }
}
