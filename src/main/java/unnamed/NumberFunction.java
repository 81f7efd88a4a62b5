/*
 * Expression node for a function named "number" that declares a single NumberType argument. It can
 * be built from a name and arguments, from a parsed expression, or as an error node. fromString
 * uses the error form to report a string that cannot be converted.
 */
package unnamed;

public class NumberFunction extends ExpressionNode {

    /**
     * Shared by both typed constructors, so both declare the same single argument type.
     */
    public static final Class[] ARG_TYPES = new Class[]{NumberType.class};

    public NumberFunction(String name, ExpressionContext mContext, String[] args, ConfigHolder cfg) throws ExpressionException {
        super(name, mContext, "number", ARG_TYPES, args, cfg);
    }

    public NumberFunction(ErrorMessage error, ConfigHolder cfg) {
        super(cfg, error);
    }

    public NumberFunction(ParsedExpression expr, ExpressionContext mContext, ConfigHolder cfg) throws ExpressionException {
        super(expr, mContext, "number", ARG_TYPES, cfg);
    }

    /**
     * Builds an error-carrying node with the failing string as a literal and the parsed expression
     * as context, rather than throwing.
     */
    public static NumberFunction fromString(ParsedExpression context, String s, ConfigHolder cfg) {
        return new NumberFunction(new ErrorMessage("Can't convert this string to number: ", new StringLiteral(s)).withContext(context), cfg);
    }

}
