/*
 * Maps an integer argument to the constant strings "Even" or "Odd".
 */
package unnamed;

public class ParityFunction extends FunctionBase {

  @Override
  public ExpressionContext evaluate(NumberArgument number, ConfigHolder parentEnvironment) throws EvalException {
    int num = number.getValue();
    // Java's % keeps the sign, so -3 % 2 is -1, which still lands on Odd.
    if (num % 2 == 0) {
      return EVEN;
    } else {
      return ODD;
    }
  }

  public static final TrimmedString ODD = new TrimmedString("Odd");
  public static final TrimmedString EVEN = new TrimmedString("Even");
}
