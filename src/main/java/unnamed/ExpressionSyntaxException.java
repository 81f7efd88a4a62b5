/*
 * Checked exception for expression parsing errors, with one constructor that builds its message
 * from the expected token, the input and a position.
 */
package unnamed;

public class ExpressionSyntaxException extends Exception {
    public ExpressionSyntaxException(String message) {
        super(message);
    }

    public ExpressionSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The position is zero-based but reported one-based. Expecting number in a+ at 1 reports found
     * character "+" at position 2, and a position at or past the end reports the end of the
     * string.
     */
    public ExpressionSyntaxException(String expected, String input, int position) {
        super("Expression syntax error: Expected a(n) " + expected + ", but " + (position < input.length() ? "found character " + org.json.JSONObject.quote(input.charAt(position) + "") + " at position " + (position + 1) + "." : "the end of the parsed string was reached."));
    }
}
