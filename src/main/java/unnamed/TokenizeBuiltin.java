/*
 * Splits the string on StringTokenizer's default whitespace delimiters and returns the tokens in
 * order as a sequence; for example, "a  b" gives [a, b].
 */
package unnamed;

import java.util.StringTokenizer;

public class TokenizeBuiltin extends StringParser {

  @Override
  public ExpressionContext tokenize(String base, ConfigHolder parentEnvironment) {
    SequenceValue list = new SequenceValue(ValueWrappers.DEFAULT);
    StringTokenizer tokenizer = new StringTokenizer(base);
    while (tokenizer.hasMoreTokens()) {
      list.add(tokenizer.nextToken());
    }
    return list;
  }
}
