/*
 * Parses by trimming leading and trailing whitespace from the source and wrapping the result.
 */
package unnamed;

public class TrimmingStringParser extends StringParser {
  @Override
  public ExpressionContext parse(String source, ConfigHolder configHolder) {
    return new TrimmedString(source.trim());
  }
}
