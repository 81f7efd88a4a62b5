package unnamed;

public class ExpressionSyntaxException extends Exception {
    public ExpressionSyntaxException(String str) {
        super(str);
    }

    public ExpressionSyntaxException(String str, Throwable th) {
        super(str, th);
    }

    public ExpressionSyntaxException(String str, String str2, int i) {
        super("Expression syntax error: Expected a(n) " + str + ", but " + (i < str2.length() ? "found character " + org.json.JSONObject.quote(str2.charAt(i) + "") + " at position " + (i + 1) + "." : "the end of the parsed string was reached."));
    }
}
