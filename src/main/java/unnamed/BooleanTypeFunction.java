/*
 * Type test that evaluates its operand and validates it. It then returns the shared true result if
 * the value is a BooleanValue, otherwise the false result.
 */
package unnamed;

public class BooleanTypeFunction extends BaseFunction
{
    @Override
    public ExpressionContext evaluate(ConfigHolder configHolder) throws EvalException
    {
        ExpressionContext evaluate = this.evaluator.eval(configHolder);
        this.evaluator.validate(evaluate, configHolder);
        return evaluate instanceof BooleanValue ? Results.TRUE_VALUE : Results.FALSE_VALUE;
    }
}
