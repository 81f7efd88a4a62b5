/*
 * Evaluates its argument, runs the target's check on it, and answers TRUE only when the result is
 * a WriterSerializer.
 */
package unnamed;

public class TypeCheckBuiltin extends BuiltinBase {

  @Override
  public ExpressionContext evaluate(ConfigHolder parentEnvironment) throws EvalException {
    ExpressionContext obj = target.evaluateArgument(parentEnvironment);
    target.check(obj, parentEnvironment);
    if (obj instanceof WriterSerializer) {
      return BooleanValues.TRUE;
    } else
      return BooleanValues.FALSE;
  }
}
