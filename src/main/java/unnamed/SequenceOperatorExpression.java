/*
 * Evaluates its operand and hands a SequenceOperator result to the subclass's evaluateSequence.
 * Any other result raises a SequenceNode error that carries the evaluator, the value and the
 * config.
 */
package unnamed;

public abstract class SequenceOperatorExpression extends BaseFunction {
    @Override
    public ExpressionContext evaluate(ConfigHolder configHolder) throws EvalException {
        ExpressionContext evaluate = evaluator.eval(configHolder);
        if (evaluate instanceof SequenceOperator) {
            return evaluateSequence((SequenceOperator) evaluate);
        }
        throw new SequenceNode(evaluator, evaluate, configHolder);
    }

    public abstract ExpressionContext evaluateSequence(SequenceOperator sequenceOperator) throws FormatException2;
}
