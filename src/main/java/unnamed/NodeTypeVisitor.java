/*
 * Evaluates the target expression, validates the result, and answers whether that result is a
 * BoolNode.
 */
package unnamed;

public class NodeTypeVisitor extends BaseVisitor {
    @Override
    public ExpressionContext evaluate(ConfigHolder env) throws EvalException {
        ExpressionContext node = target.eval(env);
        target.validate(node, env);
        return node instanceof BoolNode ? BoolNode.TRUE : BoolNode.FALSE;
    }
}
