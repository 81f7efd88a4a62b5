/*
 * Evaluates its operand and checks it, then returns NUMERIC_RESULT for a NumberType result and
 * NON_NUMERIC_RESULT for anything else.
 */
package unnamed;

public class TypeResolver extends FunctionExpression {

    @Override
    public ExpressionContext evaluate(ConfigHolder ctx) throws EvalException {

        final ExpressionContext result = Expressions.evaluateOperand(ctx);
        Expressions.checkOperand(result, ctx);

        if (result instanceof NumberType) {
            return Constants.NUMERIC_RESULT;
        } else {
            return Constants.NON_NUMERIC_RESULT;
        }

    }
}
