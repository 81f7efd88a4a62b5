/*
 * Parses a string into a node holding its length in UTF-16 code units.
 */
package unnamed;

public class LengthNodeReader extends StringParser {
  @Override
  public ExpressionContext evalString(String c, ConfigHolder env) throws EvalException {
    return new LengthNode(c.length());
  }
}
