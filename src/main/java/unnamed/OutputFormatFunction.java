/*
 * Turns a formatted value into text using its own output format and wraps the result as a
 * TrimmedString.
 */
package unnamed;

public class OutputFormatFunction extends FormattedValueFunction {

  @Override
  public ExpressionContext evaluateValue(FormattedValue node) throws ParseException3 {
    return new TrimmedString(node.getOutputFormat().toText(node));
  }
}
