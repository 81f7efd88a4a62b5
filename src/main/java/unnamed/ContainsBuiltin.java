/*
 * Runs a contains built-in on a string. evaluate reads the target as a string, passing a message
 * that points sequence users to ?seq_contains, and returns a one-argument function.
 */
package unnamed;

import java.util.List;

public class ContainsBuiltin extends BuiltinBase {

  @Override
  public ExpressionContext evaluate(ConfigHolder parentEnvironment) throws EvalException {
    String base = target.getStringArgument(parentEnvironment, "For sequences/collections (lists and such) use \"?seq_contains\" instead.");
    return new StringContainsFunction(base);
  }

  public class StringContainsFunction implements ExecutableFunction {

    public StringContainsFunction(String base) {
      this.pattern = base;
    }

    public final String pattern;

    @Override
    public Object execute(List arguments) throws FormatException2 {
      checkArgumentCount(arguments, 1);
      String arg = argumentString(arguments, 0);
      // Example: with pattern "hello", the argument "ell" is found at index 1, so TRUE; an empty
      // argument matches at index 0.
      if (pattern.indexOf(arg) != -1) {
        return BooleanValues.TRUE;
      } else {
        return BooleanValues.FALSE;
      }
    }
  }
}
